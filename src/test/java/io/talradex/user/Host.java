package io.talradex.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import io.talradex.user.activities.MainActivity;
import io.talradex.user.activities.OTPScreen;
import io.talradex.user.models.States;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Does the host's part for the app's tests: the backend replacement, and starting screens as Android does. */
public final class Host {
    private Host() {
    }

    /** Starts the backend replacement and points the app's setting at it. */
    public static BackendServer backend() throws Exception {
        BackendServer server = new BackendServer(0);
        Constant.arr_car = null; // the app's shared state starts empty, as in a new process
        Constant.car_id = -1;
        Constant.state = States.FRESH;
        Utils.save_data("backend_url", server.url());
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The controller of the activity that next() started last, to take it through its lifecycle. */
    public static ActivityController<? extends Activity> last;

    /** Starts the activity that the given one asked for. */
    public static <T extends Activity> T next(Context from, Class<T> expected) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("started " + intent.getComponent().getClassName());
        last = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return expected.cast(last.get());
    }

    /** The next start of a service of this type that the app asked for. */
    public static Intent nextService(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("not started: " + type.getSimpleName(), intent);
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Signs in on the OTP screen with the code the backend sent, and gives the main screen. */
    public static MainActivity signIn(BackendServer server, String phone) {
        OTPScreen otp = Robolectric.setupActivity(OTPScreen.class);
        ((EditText) otp.findViewById(R.id.etPhone)).setText(phone);
        otp.findViewById(R.id.bSendCode).performClick();
        idle();
        ((EditText) otp.findViewById(R.id.etCode)).setText(server.issuedCode(phone));
        otp.findViewById(R.id.bVerify).performClick();
        return next(otp, MainActivity.class);
    }

    /** A call to the backend as another user of the app, signed in with the code the backend sent. */
    public static String backendAs(BackendServer server, String phone, String method, String path, String... nameValues) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("phone", phone);
        Utils.backend("POST", "otp", params);
        params.put("code", server.issuedCode(phone));
        String token = Utils.backend("POST", "login", params);
        params.clear();
        for (int i = 0; i + 1 < nameValues.length; i += 2) params.put(nameValues[i], nameValues[i + 1]);
        params.put("token", token);
        return Utils.backend(method, path, params);
    }

    /** Taps the drawer's item at position. */
    public static void drawer(MainActivity main, int position) {
        main.findViewById(R.id.bMenu).performClick();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(position);
        idle();
    }
}
