// Stand-in for push messaging's device token (push messaging is not rebuilt and play-services
// gcm is not served). getToken hands out a fixed token for this device, derived from its
// ANDROID_ID or, when it has none, from an id kept for this installation; no network is used.
package com.google.android.gms.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public final class PushToken {

    private static final String PREFS = "stand_in_push_token";

    private PushToken() {
    }

    public static String getToken(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString("installation", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("installation", id).apply();
            }
        }
        return "stand-in-" + UUID.nameUUIDFromBytes(id.getBytes(Charset.forName("UTF-8")));
    }
}
