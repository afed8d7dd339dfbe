/*
 * Collects a location sample on a repeating 30-second wake-up alarm and starts Polling_api_service
 * on every fifth tick. setAlarm schedules the broadcast, and cancelAlarm removes it and resets the
 * tick counter. Both build the same PendingIntent, so the cancel matches the alarm that was set.
 * Each sample pairs the static location with the session id and event stored in the basic
 * preferences; LocationReceiver writes that event.
 */
package io.talradex.user.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.PowerManager;
import android.util.Log;

import com.google.gson.Gson;

import io.talradex.user.models.Poll_location_Model;

import java.util.ArrayList;

public class Alarm extends BroadcastReceiver {
    public static int i = 0;
    public static ArrayList<Poll_location_Model> arr_model = new ArrayList<>();
    public static Location location;
    public static String session_id, username, database, password;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = context.getSharedPreferences("basic", 0);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();
        try {
            Log.d("ALARM", "session id= " + session_id);
            // Missing preferences fall back to placeholder text rather than null; if the static
            // location is still null, the exception is caught, so no sample is added but the
            // counter below still advances.
            Poll_location_Model model = new Poll_location_Model("" + System.currentTimeMillis(), sp.getString("session_id", "no id found"), location.getLatitude(), location.getLongitude(), sp.getString("event", "no event received"));
            Alarm.arr_model.add(model);
            Log.e("ALARM", "polling Location-" + location.getLatitude() + "," + location.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The alarm first fires immediately and then every 30 seconds, so ticks 5, 10 and 15 land
        // at 120, 270 and 420 seconds, and the service starts about every 150 seconds.
        i++;
        Log.e("ALARM", " i = " + i);
        Gson gson = new Gson();
        Log.e("ALARM", gson.toJson(arr_model));

        // Upload the collected locations every fifth tick
        if (i % 5 == 0) {
            Intent intent1 = new Intent(context, Polling_api_service.class);
            context.startService(intent1);
        }

        wl.release();
    }

    public void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 30, pi); // every 30 seconds
        Log.e("ALARM", "started");
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, Alarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        i = 0;
        Log.e("ALARM", "stopped");
    }

}
