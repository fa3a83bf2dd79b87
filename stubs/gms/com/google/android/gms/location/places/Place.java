// Stand-in for Google Play services' Place (not served at an old enough version): one entry of
// the small place list in places.json.
package com.google.android.gms.location.places;

public class Place {

    private String id;
    private String address;

    public CharSequence getAddress() {
        return address;
    }

    String getId() {
        return id;
    }
}
