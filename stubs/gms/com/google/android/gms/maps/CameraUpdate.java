// Stand-in for Google Play services' CameraUpdate (not served at an old enough version): a new
// target (or none, to keep the current one) and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(position.target != null ? position.target : current.target,
                position.zoom);
    }
}
