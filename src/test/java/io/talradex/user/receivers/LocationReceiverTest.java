package io.talradex.user.receivers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationReceiverTest {
    @Test
    public void drivingBroadcastIsStoredAsTheSampleEvent() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(LocationReceiver.FENRONOR_DRIVING));
        ShadowLooper.idleMainLooper();
        assertEquals("driving", app.getSharedPreferences("basic", 0).getString("event", null));
    }
}
