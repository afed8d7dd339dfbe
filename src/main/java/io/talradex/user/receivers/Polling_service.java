package io.talradex.user.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.talradex.user.activities.Billing_card;
import io.talradex.user.asynctasks.Backend_call;
import io.talradex.user.helper.BroadcastService;
import io.talradex.user.models.App_type;
import io.talradex.user.models.Booking_Model;
import io.talradex.user.models.States;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;

/**
 * Follows the user's session on the backend. When a session becomes active it starts the timer and the
 * location sampling; when it ends it fills Constant.booking_model and opens the bill.
 */
public class Polling_service extends Service implements Utils.OnTaskCompleted {
    static final long POLL_MS = 10000;

    private final Handler handler = new Handler();
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            new Backend_call(Polling_service.this, Polling_service.this).execute("GET", "session");
            handler.postDelayed(this, POLL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(poll);
        handler.post(poll);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskCompleted(String result) {
        if (result == null) return;
        JsonObject session = new Gson().fromJson(result, JsonObject.class);
        int state = session.get("state").getAsInt();
        boolean active = Constant.state != States.FRESH && Constant.state != States.METER_STOPPED;
        if (state != States.METER_STOPPED && !active) {
            started(session, state);
        } else if (state == States.METER_STOPPED && active) {
            ended(result, session);
        }
    }

    private void started(JsonObject session, int state) {
        Constant.state = state;
        Utils.save_state();
        Constant.app_type = session.get("app_type").getAsInt();
        Utils.save_app_type();
        Utils.save_data("session_id", session.get("session_id").getAsString());
        getSharedPreferences("basic", 0).edit().putString("stop_notification", "false").putString("timer_on", "true").commit();

        long booked = session.get("booked_minutes").getAsLong() * 60000;
        long elapsed = System.currentTimeMillis() - session.get("start_time").getAsLong();
        BroadcastService.setCountup(booked == 0);
        BroadcastService.setTime(Math.max(0, booked - elapsed));
        startService(new Intent(this, BroadcastService.class).setAction(BroadcastService.ACTION.STARTFOREGROUND_ACTION).putExtra("elapsed", elapsed));
        if (Constant.app_type == App_type.VALET) new Alarm_valet().setAlarm(this);
        else new Alarm().setAlarm(this);
    }

    private void ended(String result, JsonObject session) {
        Constant.state = States.METER_STOPPED;
        Utils.save_state();
        Constant.booking_model = new Gson().fromJson(result, Booking_Model.class);
        if (Constant.app_type == App_type.VALET) new Alarm_valet().cancelAlarm(this);
        else new Alarm().cancelAlarm(this);
        if (BroadcastService.isCountup()) stopService(new Intent(this, BroadcastService.class));
        else startService(new Intent(this, BroadcastService.class).setAction(BroadcastService.ACTION.STOPFOREGROUND_ACTION));
        startActivity(new Intent(this, Billing_card.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
