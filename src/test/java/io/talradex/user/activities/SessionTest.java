package io.talradex.user.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.talradex.user.Host;
import io.talradex.user.R;
import io.talradex.user.helper.BroadcastService;
import io.talradex.user.models.States;
import io.talradex.user.receivers.Alarm;
import io.talradex.user.receivers.Notification_response;
import io.talradex.user.receivers.Polling_service;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static final String PHONE = "9000000007";
    private Application app;
    private BackendServer server;
    private MainActivity main;
    private org.robolectric.android.controller.ActivityController<? extends android.app.Activity> mainScreen;
    private ServiceController<Polling_service> poller;
    private String spot;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Host.backend();
        spot = (String) server.addSpot("owner", 18.52, 73.85, "FC Road", "Shivajinagar", "40").get("spot_id");
        main = Host.signIn(server, PHONE);
        mainScreen = Host.last;
        BroadcastService._intent = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The session as the main screen's poller follows it; gives the bill it opens at the end. */
    private Billing_card followSession(String paymode) {
        poller = Robolectric.buildService(Polling_service.class, Host.nextService(Polling_service.class)).create().startCommand(0, 1);
        Host.idle();
        assertEquals(States.FRESH, Constant.state);
        server.startSession(PHONE, spot, "MH12 AB 1234", 0, paymode, false);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(States.METER_STARTED, Constant.state);
        assertEquals(BroadcastService.ACTION.STARTFOREGROUND_ACTION, Host.nextService(BroadcastService.class).getAction());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(Alarm.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        server.endSession(PHONE);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        return Host.next(poller.get(), Billing_card.class);
    }

    private static String text(Billing_card bill, int id) {
        return ((TextView) bill.findViewById(id)).getText().toString();
    }

    private static void rate(Billing_card bill, float stars) {
        bill.findViewById(R.id.button3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.findViewById(R.id.bConfirmRating).performClick();
        Host.idle();
    }

    @Test
    public void aSessionStartsTheTimerAndSamplingAndItsEndOpensTheBillWhereARatingIsStoredThenTheNextIsFollowed() {
        Billing_card bill = followSession("Cash");
        assertEquals("Collect parking charge", text(bill, R.id.textView83));
        assertEquals("MH12 AB 1234", text(bill, R.id.textView88));
        assertEquals("FC Road, Shivajinagar", text(bill, R.id.textView90));
        assertEquals("₹ 40.0", text(bill, R.id.textView99));
        rate(bill, 4);
        Map<String, String> rating = server.ratings.get(0);
        assertEquals("4.0", rating.get("rating"));
        assertEquals("talradex", rating.get("type"));
        assertTrue(bill.isFinishing());
        assertEquals(States.FRESH, Constant.state);

        // the bill stopped the poller; back on the main screen, the next session is followed without a new launch
        Intent stopped;
        do stopped = shadowOf(app).getNextStoppedService(); while (!stopped.getComponent().getClassName().equals(Polling_service.class.getName()));
        poller.destroy();
        mainScreen.pause().resume();
        assertEquals("Collect parking charge", text(followSession("Cash"), R.id.textView83));
    }

    @Test
    public void anOnlineBillSaysPaidAndAFailedRatingAsksAgain() {
        Billing_card bill = followSession("Online");
        assertEquals("Online payment done", text(bill, R.id.textView83));
        server.user(PHONE).session = null; // the backend no longer knows the session
        rate(bill, 3);
        assertEquals("Try once again", ShadowToast.getTextOfLatestToast());
        assertTrue(server.ratings.isEmpty());
    }

    private ServiceController<BroadcastService> timer() {
        app.getSharedPreferences("basic", 0).edit().putString("stop_notification", "false").commit();
        return Robolectric.buildService(BroadcastService.class,
                new Intent(app, BroadcastService.class).setAction(BroadcastService.ACTION.STARTFOREGROUND_ACTION)).create().startCommand(0, 1);
    }

    private String notificationText() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Constant.FOREGROUND_SERVICE);
        return n == null ? null : shadowOf(n).getContentText().toString();
    }

    @Test
    public void theTimerCountsDownAndEndsTheSession() {
        Utils.save_data("session_id", "S9");
        BroadcastService.setCountup(false);
        BroadcastService.setTime(5000);
        timer();
        Host.idle();
        assertEquals("0:00:05", notificationText());
        assertEquals("0:00:05", ((TextView) main.findViewById(R.id.tvTimer)).getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("", Utils.get_saved_data("session_id"));
        assertEquals("false", Utils.get_saved_data("timer_on"));
        assertEquals(View.GONE, MainActivity.rlsearch.getVisibility());
        assertTrue("the drawer can't be opened", main.findViewById(R.id.bMenu).isShown());
    }

    @Test
    public void stopEndsTheCountdownBeforeItsTime() {
        BroadcastService.setCountup(false);
        BroadcastService.setTime(5000);
        ServiceController<BroadcastService> timer = timer();
        Host.idle();
        timer.withIntent(new Intent(app, BroadcastService.class).setAction(BroadcastService.ACTION.STOPFOREGROUND_ACTION)).startCommand(0, 2);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("true", Utils.get_saved_data("timer_on")); // set by a tick; the countdown never finished
    }

    @Test
    public void theTimerCountsUpFromTheSessionsStartUntilStopped() {
        ShadowSystemClock.advanceBy(Duration.ofHours(5)); // the phone has been up for hours
        poller = Robolectric.buildService(Polling_service.class, Host.nextService(Polling_service.class)).create().startCommand(0, 1);
        Host.idle();
        // an open session the attendant started 20 minutes before the app learns of it
        server.startSession(PHONE, spot, "MH12 AB 1234", 0, "Cash", false).put("start_time", System.currentTimeMillis() - 20 * 60000);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ServiceController<BroadcastService> timer = Robolectric.buildService(BroadcastService.class, Host.nextService(BroadcastService.class)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        String shown = ((TextView) main.findViewById(R.id.tvTimer)).getText().toString();
        assertTrue(shown, shown.startsWith("0:20:1"));
        assertEquals(shown, notificationText());
        timer.destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, notificationText());
        assertEquals(States.FRESH, Constant.state);
    }

    @Test
    public void anOtpNotificationOpensTheShareChooser() {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setClassName(app, Notification_response.class.getName())
                .putExtra("type", "owner_otp").putExtra("msg", "OTP 4321"));
        Host.idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("OTP 4321", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
