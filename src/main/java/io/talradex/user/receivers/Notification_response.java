/*
 * Handles notification action broadcasts by their type extra: renter_reminder is only logged,
 * owner_otp opens a share chooser with the msg extra as text, and any other type does nothing.
 */
package io.talradex.user.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Notification_response extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle answerBundle = intent.getExtras();
        String type = answerBundle.getString("type");
        if (type.equals("renter_reminder")) {
            Log.v("Notification", "renter");
        } else if (type.equals("owner_otp")) {
            Log.v("Notification", "owner");
            String shareBody = answerBundle.getString("msg");
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The flag is needed because the activity is started from a receiver's context, which
            // is not an activity.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "OTP");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sharingIntent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
