// Stand-in for Google Play services' AutocompletePrediction (not served at an old enough
// version): one suggestion, a place id and its full address.
package com.google.android.gms.location.places;

public class AutocompletePrediction {

    private final Place place;

    AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.getId();
    }

    public CharSequence getDescription() {
        return place.getAddress();
    }
}
