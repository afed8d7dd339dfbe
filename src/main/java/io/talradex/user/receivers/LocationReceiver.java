/*
 * Records the latest received broadcast action under the event key in the basic preferences,
 * storing driving for the one known driving action and the raw action string otherwise.
 */
package io.talradex.user.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class LocationReceiver extends BroadcastReceiver {
    public static final String
            FENRONOR_DRIVING = "fenronor.pd.service.intent.DRIVING_EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = context.getSharedPreferences("basic", 0);
        SharedPreferences.Editor sp_editor = sp.edit();

        if (FENRONOR_DRIVING.equals(intent.getAction())) {
            sp_editor.putString("event", "driving");
        } else {
            sp_editor.putString("event", intent.getAction());
        }

        // commit writes synchronously, so the event is stored before onReceive returns.
        sp_editor.commit();
    }
}
