/*
 * Passes the sender and body of each message in an incoming SMS broadcast to the code registration
 * screen, when that screen is showing.
 */
package com.obvedex.clavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.obvedex.clavo.fragments.CodeRegistrationFragment;

/**
 * Hands an incoming SMS to the code screen, which takes the code after the first ':'.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Without a live code screen there is nothing to fill in, so the broadcast is ignored.
        if (extras == null || CodeRegistrationFragment.instance() == null) {
            return;
        }
        // One broadcast can carry several PDUs; each one is decoded with the broadcast's format
        // and passed on separately.
        for (Object pdu : (Object[]) extras.get("pdus")) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, extras.getString("format"));
            CodeRegistrationFragment.instance().fillCodeFromSms(message.getOriginatingAddress(), message.getMessageBody());
        }
    }
}
