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
import backend.BackendServer;
import fenronor.pd.service.destination.DestinationCalc;
import fenronor.pd.service.util.PredictedCluster;
import fenronor.pd.service.util.ServerClient;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.List;
import org.junit.After;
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

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The report servers' setting (UIData, in the service's preferences) points at the replacement. */
    private void reportServerOnThisMachine() throws Exception {
        server = new BackendServer(0);
        UIData settings = new UIData();
        settings.setParkingServerAddr("127.0.0.1:" + new java.net.URL(server.url()).getPort());
        app.getSharedPreferences("MobilityService", 0).edit().putString("UIData", settings.saveToString()).commit();
    }

    private static void waitFor(java.util.function.BooleanSupplier arrived) throws InterruptedException {
        for (int i = 0; i < 100 && !arrived.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue("not arrived", arrived.getAsBoolean());
    }

    /** Drives north at 15 m/s from 32.000, then stops and walks; gives the stop's latitude. */
    private double driveAndPark() throws Exception {
        new AlarmReceiver().onReceive(app, new Intent());
        startRequested();
        recognise(DetectedActivity.IN_VEHICLE);
        for (int i = 0; i < 8; i++) fix(LocationManager.GPS_PROVIDER, 32.0 + i * 0.001, 34.8, 15);
        double stopLat = 32.0 + 8 * 0.001;
        recognise(DetectedActivity.ON_FOOT);
        for (int i = 0; i < 8; i++) fix(LocationManager.GPS_PROVIDER, stopLat + i * 0.00002, 34.8, 1.2f);
        return stopLat;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowSystemClock.advanceBy(Duration.ofHours(1)); // a device that has been up for a while
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        reportServerOnThisMachine();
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
        assertEquals(stopLat, spot.ParkingLat, 0.0002);
        assertEquals(34.8, spot.ParkingLong, 0.0001);
        assertTrue(stored.getParkingDetected());

        controller.destroy(); // the state survives a restart
        controller = null;
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(3, startRequested().algo.getState());
    }

    @Test
    public void drivingDistanceAddsUpSouthAndWestOfZero() throws Exception {
        new AlarmReceiver().onReceive(app, new Intent());
        MobilityService service = startRequested();
        service.algo.SetDrivingDistance(true);
        recognise(DetectedActivity.IN_VEHICLE);
        for (int i = 0; i < 8; i++) fix(LocationManager.GPS_PROVIDER, -34.6 - i * 0.001, -58.4, 15);
        assertTrue("driven " + service.algo.getDrivingDistance(), service.algo.getDrivingDistance() > 500);
    }

    @Test
    public void serverRepliesKeepTheirAccentedText() throws Exception {
        String text = "Plaça de Catalunya, Sant Martí";
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        HttpServer replies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        replies.createContext("/", ex -> { ex.sendResponseHeaders(200, body.length); ex.getResponseBody().write(body); ex.close(); });
        replies.start();
        ServerClient.setPARKING_SERVER_ADDR("127.0.0.1:" + replies.getAddress().getPort());
        assertEquals(text, ServerClient.getDataFromServerSingle("x", "tag", 5000, true)); // a report's reply
        assertEquals(text, ServerClient.getDataFromServer("x", "tag", 5000, true)); // the parking history
        replies.stop(0);
    }

    @Test
    public void drivingParkingAndLogLinesAreReportedToTheServer() throws Exception {
        driveAndPark();
        MobilityService.SendLogToServer("a log line");
        ShadowLooper.idleMainLooper();
        // the alarm's keep-alive, the drive, the park and the log line (and, on the destinations' first
        // use in this process, their history request)
        waitFor(() -> server.reports.size() >= 4);
    }

    /** Which alert ids the broadcasts sent since {@code from} carry. */
    private List<Long> alertsSince(int from) {
        List<Long> ids = new java.util.ArrayList<>();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent.subList(from, sent.size())) {
            if (intent.getExtras() == null) continue;
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                if (Long.valueOf(1).equals(value) || Long.valueOf(2).equals(value)) ids.add((Long) value);
            }
        }
        return ids;
    }

    @Test
    public void anEnterAlertBroadcastsOnEnteringAndAnExitAlertOnItsFirstFixOutsideAndOnLeavingUntilTheyExpire() throws Exception {
        new AlarmReceiver().onReceive(app, new Intent());
        MobilityService service = startRequested();
        recognise(DetectedActivity.IN_VEHICLE);
        service.mLocationAlert.newAlert(32.005, 34.8, 150, System.currentTimeMillis() + 3600000, 1, true, false, true);
        service.mLocationAlert.newAlert(32.005, 34.8, 150, System.currentTimeMillis() + 3600000, 2, false, true, true);
        int before = shadowOf(app).getBroadcastIntents().size();
        fix(LocationManager.GPS_PROVIDER, 32.0, 34.8, 1); // 556 m away: outside, and the exit alert is new
        assertEquals(Arrays.asList(2L), alertsSince(before));
        before = shadowOf(app).getBroadcastIntents().size();
        fix(LocationManager.GPS_PROVIDER, 32.005, 34.8, 1); // at the centre: inside
        assertEquals(Arrays.asList(1L), alertsSince(before));
        before = shadowOf(app).getBroadcastIntents().size();
        fix(LocationManager.GPS_PROVIDER, 32.0, 34.8, 1); // outside again
        assertEquals(Arrays.asList(2L), alertsSince(before));
        service.mLocationAlert.removeAll();
        service.mLocationAlert.newAlert(32.005, 34.8, 150, System.currentTimeMillis() - 1000, 1, true, false, true);
        before = shadowOf(app).getBroadcastIntents().size();
        fix(LocationManager.GPS_PROVIDER, 32.005, 34.8, 1); // inside an alert that has expired
        assertEquals(Arrays.asList(), alertsSince(before));
        assertTrue(service.mLocationAlert.isEmpty());
    }

    @Test
    public void aParkingSpotBecomesAPredictedDestination() throws Exception {
        double stopLat = driveAndPark();
        String user = android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        List<PredictedCluster> predicted = DestinationCalc.getInstance(user, app).getAllPredictedDestinations(new Timestamp(System.currentTimeMillis()), app);
        boolean found = false;
        for (PredictedCluster cluster : predicted) found |= Math.abs(cluster.getPoint().getLat() - stopLat) < 0.001;
        assertTrue("the spot is not among the predictions", found);
    }
}
