package io.talradex.user.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import java.util.Map;

import backend.BackendServer;
import io.talradex.user.Host;
import io.talradex.user.utils.Utils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationReceiverTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Host.backend();
        Host.signIn(server, "9000000006");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        Alarm.location = here;
        Alarm_valet.location = here;
        Alarm.arr_model.clear();
        Utils.save_data("session_id", "S1");
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void aDrivingEventBecomesTheEventOfTheUploadedSamples() {
        app.sendBroadcast(new Intent(LocationReceiver.FENRONOR_DRIVING));
        ShadowLooper.idleMainLooper();
        assertEquals("driving", app.getSharedPreferences("basic", 0).getString("event", null));

        for (int tick = 0; tick < 5; tick++) new Alarm().onReceive(app, new Intent());
        Intent upload = Host.nextService(Polling_api_service.class);
        Robolectric.buildIntentService(Polling_api_service.class, upload).create().get().onHandleIntent(upload);
        assertEquals(5, server.samples.size());
        Map<String, Object> sample = server.samples.get(0);
        assertEquals("S1", sample.get("session_id"));
        assertEquals("driving", sample.get("event"));
        assertEquals(18.52, (Double) sample.get("lat"), 1e-9);
        assertEquals(0, Alarm.arr_model.size());
    }

    @Test
    public void valetSamplesReachTheBackendEveryFiveSeconds() {
        new Alarm_valet().onReceive(app, new Intent());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Intent upload = Host.nextService(Poll_API_service_valet.class);
        Robolectric.buildIntentService(Poll_API_service_valet.class, upload).create().get().onHandleIntent(upload);
        assertEquals(1, server.samples.size());
        assertEquals("S1", server.samples.get(0).get("session_id"));
    }
}
