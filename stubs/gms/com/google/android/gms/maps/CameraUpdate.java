// Stand-in for Google Play services' CameraUpdate (not served at an old enough version): a camera
// move handed to the stand-in GoogleMap.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
