/*
 * Blocks on the Geocoder lookup and, unlike GeocodingLocation, catches nothing and sends no
 * message; the geocoder uses the default locale.
 */
package com.obvedex.clavo.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Turns an address text into a map position through the platform Geocoder.
 */
public class LocationUtil {

    /**
     * Returns the position of the first match, or null when the geocoder finds nothing. The
     * geocoder's IOException (no backend, no network) reaches the caller.
     */
    public static LatLng getLocationFromAddress(String strAddress, Context context) throws IOException {
        Geocoder coder = new Geocoder(context);
        // At most one match is requested, and that first match is the one used.
        List<Address> address = coder.getFromLocationName(strAddress, 1);
        if (address == null || address.isEmpty()) {
            return null;
        }
        Address location = address.get(0);
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
