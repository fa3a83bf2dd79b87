// Stand-in for Google Play services' LatLngBounds (not served at an old enough version).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public LatLngBounds(LatLng southwest, LatLng northeast) {
    }
}
