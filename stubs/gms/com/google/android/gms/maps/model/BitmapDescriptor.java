// Stand-in for Google Play services' BitmapDescriptor (not served at an old enough version): a
// marker icon, here only its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
