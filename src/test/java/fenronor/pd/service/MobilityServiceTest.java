package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import fenronor.pd.service.data.ParkingData;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MobilityServiceTest {
    private Application app;
    private LocationManager lm;
    private ServiceController<MobilityService> controller;
    private long time = System.currentTimeMillis();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSystemClock.advanceBy(Duration.ofHours(1)); // a device that has been up for a while
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * Hands the start request of a starter to the service. The starters name their target by a hidden class
     * name, which does not resolve to MobilityService at run time, so the test delivers it itself.
     */
    private MobilityService startRequested() {
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("nothing asked for the service", started);
        if (controller == null) controller = Robolectric.buildService(MobilityService.class, started).create();
        controller.withIntent(started).startCommand(0, 1);
        return controller.get();
    }

    /** The device reports an activity: through the registered PendingIntent and ActivityRecognitionIntentService. */
    private void recognise(int type) throws Exception {
        ActivityRecognitionClient.sRequest.send(app, 0,
                new ActivityRecognitionResult(Arrays.asList(new DetectedActivity(type, 90))).putInto(new Intent()));
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ActivityRecognitionIntentService.class, request).create().get().onHandleIntent(request);
        startRequested();
    }

    private void fix(String provider, double lat, double lon, float speed) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(speed);
        l.setAccuracy(10);
        l.setTime(time += 5000);
        shadowOf(lm).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsFromBootUserPresentAndAlarm() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        MobilityService service = startRequested();
        assertNotNull(MobilityService.mPreferencesData);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(service, startRequested());
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(service, startRequested());
        assertNotNull(ActivityRecognitionClient.sRequest);
    }

    @Test
    public void activityRecognitionReachesTheService() throws Exception {
        new AlarmReceiver().onReceive(app, new Intent());
        MobilityService service = startRequested();
        assertEquals(0, service.algo.getGpsControlCommand());
        recognise(DetectedActivity.IN_VEHICLE); // in a vehicle, the algorithm switches GPS on
        assertEquals(1, service.algo.getGpsControlCommand());
    }

    @Test
    public void driveStopAndWalkAwayRecordsDrivingAndStoresTheSpot() throws Exception {
        new AlarmReceiver().onReceive(app, new Intent());
        startRequested();
        recognise(DetectedActivity.IN_VEHICLE);
        for (int i = 0; i < 8; i++) fix(LocationManager.GPS_PROVIDER, 32.0 + i * 0.001, 34.8, 15);
        assertEquals("driving", app.getSharedPreferences("basic", 0).getString("event", null));

        double stopLat = 32.0 + 8 * 0.001;
        recognise(DetectedActivity.ON_FOOT);
        for (int i = 0; i < 8; i++) fix(LocationManager.GPS_PROVIDER, stopLat + i * 0.00002, 34.8, 1.2f);

        ParkingData stored = new ParkingData();
        stored.ReadFromFile();
        ParkingDB.ParkingPlaceData spot = stored.getParkingData(stored.getCurrentParkingIndex(), new ParkingDB.ParkingPlaceData());
        assertEquals(stopLat, spot.PatkingLat, 0.0002);
        assertEquals(34.8, spot.PatkingLong, 0.0001);
        assertTrue(stored.getParkingDetected());

        controller.destroy(); // the state survives a restart
        controller = null;
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(3, startRequested().algo.getState());
    }
}
