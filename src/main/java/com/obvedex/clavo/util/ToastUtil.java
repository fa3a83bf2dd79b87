/*
 * Shows a message as a short Android toast; Toast needs a Looper thread, normally the main one.
 */
package com.obvedex.clavo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtil {

    public static void clavoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
