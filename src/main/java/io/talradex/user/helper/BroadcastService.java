/*
 * Runs a per-second timer that is shown in a foreground notification and broadcast as "h:mm:ss"
 * text. The static countup flag picks the mode: a count-down from the static time, or a count-up
 * from an "elapsed" extra. In count-down mode, a start action builds a CountDownTimer. Each tick
 * posts the notification and then either broadcasts or, when the "stop_notification" preference is
 * "true" or empty, stops the service; onFinish resets several preferences. In count-up mode, a
 * self-reposting Runnable does the same work. Callers set time and countup through the static
 * setters before sending a start intent, because time is read only when the timer is built.
 */
package io.talradex.user.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import io.talradex.user.R;
import io.talradex.user.activities.SplashScreen;
import io.talradex.user.activities.MainActivity;
import io.talradex.user.receivers.Polling_service;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;

public class BroadcastService extends Service {
    private static final String TAG = "BroadcastService";

    /**
     * Uptime at the latest count-up start; the elapsed time is timeSwap plus (now minus
     * startTime).
     */
    private long startTime = 0;
    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * service.
     */
    private Handler myHandler = new Handler();
    /**
     * Static so setTime can cancel it from outside; it stays null until the first start action.
     */
    static CountDownTimer cdt = null;
    NotificationManager notificationManager;
    SharedPreferences sp;
    SharedPreferences.Editor sp_editor;
    /**
     * The first start intent is kept. It is cleared only in the count-down path of onDestroy.
     */
    public static Intent _intent;
    /**
     * When true, the next tick cancels the count-down instead of updating it, and cancel()
     * suppresses onFinish.
     */
    public static boolean pause = false;

    /**
     * Count-down length in milliseconds, read only when a start action builds the timer.
     */
    private static long time = 0;
    /**
     * Chooses the branch in both onStartCommand and onDestroy.
     */
    public static boolean countup = false;

    /**
     * Count-up working values: time since startTime, the elapsed offset from the intent, and their
     * sum.
     */
    long timeInMillies = 0L;
    long timeSwap = 0L;
    long finalTime = 0L;
    int i = 0;

    // runnable for showing the elapsed time while counting up
    private Runnable updateTimerMethod = new Runnable() {
        @Override
        public void run() {
            // Example: timeSwap 5000 and 3,720,000 ms since start give finalTime 3,725,000, so
            // 3725 s, 62 min and 1 h, which is shown as "1:02:05".
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;
            int seconds = (int) (finalTime / 1000);
            long minutes = seconds / 60;
            long hours = minutes / 60;
            // Hours are already taken from the unreduced minutes, so only minutes and seconds wrap
            // here.
            if (seconds >= 60)
                seconds = seconds % 60;
            if (minutes >= 60)
                minutes = minutes % 60;

            // change to hours:mins:secs
            String time_string;
            // Pads minutes and seconds to two digits; hours are never padded.
            if (minutes < 10 && seconds < 10) {
                time_string = Long.toString(hours) + ":0" + Long.toString(minutes) + ":0" + Long.toString(seconds);
            } else if (minutes < 10) {
                time_string = Long.toString(hours) + ":0" + Long.toString(minutes) + ":" + Long.toString(seconds);
            } else if (seconds < 10) {
                time_string = Long.toString(hours) + ":" + Long.toString(minutes) + ":0" + Long.toString(seconds);
            } else {
                time_string = Long.toString(hours) + ":" + Long.toString(minutes) + ":" + Long.toString(seconds);
            }

            // Receivers of this action read the "time" extra.
            Intent bi = new Intent("com.example.needtopark.countdown_br");
            Intent notificationIntent = new Intent(BroadcastService.this, SplashScreen.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setAction(ACTION.MAIN_ACTION);
            // setFlags replaces the flag added two lines above, which leaves NEW_TASK|CLEAR_TASK.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bi.putExtra("time", time_string);

            // Request code 0 gives every tick the same PendingIntent identity.
            PendingIntent pendingIntent = PendingIntent.getActivity(BroadcastService.this, 0,
                    notificationIntent, 0);

            Notification notification = new Notification.Builder(BroadcastService.this)
                    .setContentTitle("TALRADEX - Countdown")
                    .setContentText(time_string)
                    .setSmallIcon(R.drawable.ic_stat_central_marker_small)
                    .setAutoCancel(true)
                    .setTicker("Timer on!")
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(getApplicationContext().getResources(),
                            R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent).build();

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id as startForeground, so each second replaces the notification
            // instead of adding a new one.
            notificationManager.notify(Constant.FOREGROUND_SERVICE, notification);
            startForeground(Constant.FOREGROUND_SERVICE, notification);
            // A failed broadcast is only logged, and the reschedule below still runs.
            try {
                sendBroadcast(bi);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The runnable reposts itself every second until its callbacks are removed.
            myHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // The count-down ticks read this "basic" preferences file.
        sp = getSharedPreferences("basic", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        // Count-down cleanup. Clearing _intent lets the next start intent be stored again. If no
        // start action ran, cdt is null; the resulting exception is caught and logged.
        if (!countup) {
            try {
                _intent = null;
                cdt.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "Timer cancelled");
            super.onDestroy();
        } else {
            // Count-up cleanup: the per-second runnable stops at once. One second later, the map
            // in MainActivity is cleared and state 1 is set and saved.
            myHandler.removeCallbacks(updateTimerMethod);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("Demand", "Timer finished");

                    MainActivity.mMap.clear();
                    Constant.state = 1;

                    Utils.save_state();
                }
            }, 1000);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!countup) {
            try {
                // Only the first intent after creation, or after a count-down destroy, is stored.
                if (_intent == null) {
                    _intent = intent;
                    Log.e(TAG, _intent.getAction());
                }
                // A start action builds and starts a new timer, and a stop action tears everything
                // down. Any other action does nothing here.
                if (intent.getAction().equals(ACTION.STARTFOREGROUND_ACTION)) {
                    Log.i(TAG, "Received Start Foreground Intent ");

                    final Intent notificationIntent = new Intent(this, SplashScreen.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.setAction(ACTION.MAIN_ACTION);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    Log.e(TAG, "Starting timer...");
                    // Ticks every 1000 ms for the static time. With time 0, onFinish can run
                    // before any tick.
                    cdt = new CountDownTimer(time, 1000) {

                        public void onTick(long millisUntilFinished) {

                            if (!pause) {
                                final Intent bi = new Intent("com.example.needtopark.countdown_br");

                                // Marks the timer as running in preferences on the first tick that
                                // finds it unmarked.
                                if (!(sp.getString("timer_on", "").equals("true")) || (sp.getString("timer_on", "").equals(""))) {
                                    sp.edit().putString("timer_on", "true").commit();
                                }
                                // Example: millisUntilFinished 59,999 floors to 59 s, 0 min and 0
                                // h, which is shown as "0:00:59".
                                long seconds = (millisUntilFinished / 1000);
                                long minutes = seconds / 60;
                                long hours = minutes / 60;
                                String time_string = "";
                                if (seconds >= 60)
                                    seconds = seconds % 60;
                                if (minutes >= 60)
                                    minutes = minutes % 60;

                                // change to hours:mins:secs
                                if (!(minutes < 10) && !(seconds < 10)) {
                                    time_string = Long.toString(hours) + ":" + Long.toString(minutes) + ":" + Long.toString(seconds);
                                } else if (!(minutes < 10)) {
                                    time_string = Long.toString(hours) + ":" + Long.toString(minutes) + ":0" + Long.toString(seconds);
                                } else if (!(seconds < 10)) {
                                    time_string = Long.toString(hours) + ":0" + Long.toString(minutes) + ":" + Long.toString(seconds);
                                } else {
                                    time_string = Long.toString(hours) + ":0" + Long.toString(minutes) + ":0" + Long.toString(seconds);
                                }

                                bi.putExtra("time", time_string);

                                PendingIntent pendingIntent = PendingIntent.getActivity(BroadcastService.this, 0,
                                        notificationIntent, 0);

                                Notification notification = new Notification.Builder(BroadcastService.this)
                                        .setContentTitle("TALRADEX - Countdown")
                                        .setContentText(time_string)
                                        .setSmallIcon(R.drawable.ic_stat_central_marker_small)
                                        .setAutoCancel(true)
                                        .setTicker("Timer on!")
                                        .setWhen(System.currentTimeMillis())
                                        .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher))
                                        .setContentIntent(pendingIntent).build();

                                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.notify(Constant.FOREGROUND_SERVICE, notification);
                                startForeground(Constant.FOREGROUND_SERVICE, notification);

                                // Checked on every tick. "true" or a missing value ends the
                                // service, so a caller must store "false" before starting for
                                // broadcasts to be sent.
                                String stop_notification = "stop_notification";
                                if ((sp.getString(stop_notification, "")).equals("true") || (sp.getString(stop_notification, "")).equals("")) {
                                    Log.e("BroadcastService:onTick", "map_drawn is false");
                                    notificationManager.cancel(1);
                                    stopForeground(true);
                                    stopSelf();
                                } else {

                                    try {
                                        sendBroadcast(bi);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                cdt.cancel();
                            }

                        }

                        // Hides the search view in MainActivity and stops the polling service. It
                        // also resets stop_notification, map_drawn and timer_on to "false" and
                        // clears session_id.
                        public void onFinish() {
                            Log.e(TAG, "Timer finished");
                            // Set here too, for a count-down that ends before its first tick.
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                            try {
                                // The catch block below repeats the same cleanup, without the view
                                // step, if any step here throws.
                                MainActivity.rlsearch.setVisibility(View.GONE);
                                Intent pollingIntent = new Intent(getApplicationContext(), Polling_service.class);
                                stopService(pollingIntent);
                                notificationManager.cancel(1);
                                stopSelf();
                                stopForeground(true);
                                // Re-fetched so the editor writes to the same "basic" file.
                                sp = getSharedPreferences("basic", Context.MODE_PRIVATE);
                                sp_editor = sp.edit();
                                String stop_notification = "stop_notification";
                                sp_editor.putString(stop_notification, "false");
                                Log.e("BroadcastService:onTick", "stop_notification is false");
                                String map_drawn = "map_drawn";
                                sp_editor.putString(map_drawn, "false");
                                String timer_on = "timer_on";
                                sp_editor.putString(timer_on, "false");
                                String session_id = "session_id";
                                sp_editor.putString(session_id, "");
                                sp_editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent pollingIntent = new Intent(getApplicationContext(), Polling_service.class);
                                stopService(pollingIntent);
                                notificationManager.cancel(1);
                                stopForeground(true);
                                stopSelf();
                                sp = getSharedPreferences("basic", Context.MODE_PRIVATE);
                                sp_editor = sp.edit();
                                String stop_notification = "stop_notification";
                                sp_editor.putString(stop_notification, "false");
                                Log.e("BroadcastService:onTick", "stop_notification is false");
                                String map_drawn = "map_drawn";
                                sp_editor.putString(map_drawn, "false");
                                String timer_on = "timer_on";
                                sp_editor.putString(timer_on, "false");
                                String session_id = "session_id";
                                sp_editor.putString(session_id, "");
                                sp_editor.commit();
                            }
                        }

                    };
                    cdt.start();
                } else if (intent.getAction().equals(ACTION.STOPFOREGROUND_ACTION)) {
                    try {
                        cdt.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myHandler.removeCallbacks(updateTimerMethod);
                    Log.i(TAG, "Received Stop Foreground Intent");
                    sp = getApplication().getSharedPreferences("basic", MODE_PRIVATE);
                    sp_editor = sp.edit();
                    String session_id = "session_id";
                    sp_editor.putString(session_id, "");
                    sp_editor.commit();
                    stopForeground(true);
                    stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Count-up restart: the elapsed extra (default 0) becomes the offset, and the runnable
            // is posted at once.
            startTime = SystemClock.uptimeMillis();
            timeSwap = intent.getLongExtra("elapsed", 0);
            myHandler.postDelayed(updateTimerMethod, 0);
        }
        // If the system kills the service, it restarts it and redelivers the last intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Start-only service: binding returns no interface.
        return null;
    }


    public interface ACTION {
        String MAIN_ACTION = "com.truiton.foregroundservice.action.main";
        String STARTFOREGROUND_ACTION = "com.truiton.foregroundservice.action.startforeground";
        String STOPFOREGROUND_ACTION = "com.truiton.foregroundservice.action.stopforeground";
    }

    public static long getTime() {
        return time;
    }

    /**
     * Cancelling the current timer means the new length takes effect only on the next start
     * action; cdt keeps its reference.
     */
    public static void setTime(long time) {
        if (BroadcastService.cdt != null) {
            BroadcastService.cdt.cancel();
        }
        BroadcastService.time = time;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Logs the configured count-down length when the app's task is removed.
        Log.d(TAG,time+"");
        super.onTaskRemoved(rootIntent);
    }

    public static boolean isCountup() {
        return countup;
    }

    /**
     * Changing this while the timer runs changes which cleanup onDestroy performs.
     */
    public static void setCountup(boolean countup) {
        BroadcastService.countup = countup;
    }
}
