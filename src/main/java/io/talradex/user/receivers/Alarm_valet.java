/*
 * Takes one location snapshot on each 5-second wake-up alarm and keeps a Handler loop that starts
 * Poll_API_service_valet every 5 seconds. Each tick replaces the static model with a new sample,
 * built from the static location or, when none is set, from the map camera target, plus the
 * session id and event from the basic preferences. Each tick also removes the previously posted
 * runnable before posting a fresh one. cancelAlarm stops both the loop and the alarm.
 */
package io.talradex.user.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.google.gson.Gson;

import io.talradex.user.activities.MainActivity;
import io.talradex.user.models.Poll_location_Model;

public class Alarm_valet extends BroadcastReceiver {
    public static String username, database, password;
    public static Location location;
    static Context context;
    static Handler m_Handler;
    static Runnable mRunnable;
    public static Poll_location_Model model;
    int count = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Removing the old runnable first keeps ticks from stacking loops; on the first tick
        // m_Handler is null and this step is skipped.
        if (m_Handler != null) {
            m_Handler.removeCallbacks(mRunnable);
            Log.e("callback", "removed");
            mRunnable = null;
            m_Handler = new Handler();
        }
        SharedPreferences sp = context.getSharedPreferences("basic", 0);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();
        // Failures while building the sample are caught, so the loop below is still scheduled.
        try {
            // Fall back to the map's camera target when no location fix is known
            if (location != null) {
                model = new Poll_location_Model("" + System.currentTimeMillis(), sp.getString("session_id", "no id found"), location.getLatitude(), location.getLongitude(), sp.getString("event", "no event received"));
            } else {
                model = new Poll_location_Model("" + System.currentTimeMillis(), sp.getString("session_id", "no id found"), MainActivity.mMap.getCameraPosition().target.latitude, MainActivity.mMap.getCameraPosition().target.longitude, sp.getString("event", "no event received"));
            }
            Log.e("ALARM", "polling Location-" + location.getLatitude() + "," + location.getLongitude());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The no-argument Handler binds to the looper of the thread running onReceive, normally
        // the main thread.
        m_Handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                try {

                    Intent intent1 = new Intent(context, Poll_API_service_valet.class);
                    context.startService(intent1);
                    // Reposting itself keeps the service starting every 5 seconds until the next
                    // tick or cancelAlarm removes it.
                    m_Handler.postDelayed(this, 5 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        m_Handler.postDelayed(mRunnable, 5 * 1000);
        Gson gson = new Gson();
        Log.e("ALARM", gson.toJson(model));
        wl.release();
    }

    public void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm_valet.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 5, pi); // every 5 seconds
        Log.e("ALARM", "started");
    }

    public void cancelAlarm(Context context) {
        count = 1;
        // If no tick has run yet, m_Handler is null and removeCallbacks throws; the exception is
        // caught, so the alarm below is still cancelled.
        try {
            m_Handler.removeCallbacks(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, Alarm_valet.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        Log.e("ALARM", "stopped");
    }
}
