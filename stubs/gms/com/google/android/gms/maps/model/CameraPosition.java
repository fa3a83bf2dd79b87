// Stand-in for Google Play services' CameraPosition (not served at an old enough version).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public static final class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
