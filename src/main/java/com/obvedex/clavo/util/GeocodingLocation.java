/*
 * The lookup blocks the calling thread until the Geocoder answers, and the outcome is both
 * returned and sent to the handler as a Message.
 */
package com.obvedex.clavo.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Geocodes an address text through the platform Geocoder, on the caller's thread.
 */
public class GeocodingLocation {

    private static final String TAG = "GeocodingLocation";

    /**
     * Returns "latitude,longitude" of the first match, or null when nothing is found or the
     * geocoder fails. The same text is also sent to the handler under the key "address"
     * (what = 1 when found, 0 otherwise).
     */
    public static String getLatLongFromAddress(String locationAddress, Context context, Handler handler) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        String result = null;
        try {
            // Only one match is requested; a null or empty list means nothing was found.
            List<Address> addressList = geocoder.getFromLocationName(locationAddress, 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                result = address.getLatitude() + "," + address.getLongitude();
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to connect to Geocoder", e);
        }

        // Message.obtain sets the handler as the target, so sendToTarget delivers the message on
        // that handler's thread. A match of 12.5, -3.25 gives what 1 with "12.5,-3.25" under
        // "address"; a miss gives what 0 with a null string.
        Message message = Message.obtain(handler);
        message.what = result != null ? 1 : 0;
        Bundle bundle = new Bundle();
        bundle.putString("address", result);
        message.setData(bundle);
        message.sendToTarget();
        return result;
    }
}
