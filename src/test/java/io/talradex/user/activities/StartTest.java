package io.talradex.user.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import io.talradex.user.Host;
import io.talradex.user.R;
import io.talradex.user.helper.PrefManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartReachesTheWelcomeScreen() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Host.next(splash, Welcome_screen.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void termsGateTheSignIn() {
        Welcome_screen welcome = Robolectric.setupActivity(Welcome_screen.class);
        welcome.findViewById(R.id.bGetStarted).performClick();
        assertEquals(welcome.getString(R.string.tc_agree_msg), ShadowToast.getTextOfLatestToast());
        ((CheckBox) welcome.findViewById(R.id.cb)).setChecked(true);
        welcome.findViewById(R.id.bGetStarted).performClick();
        Host.next(welcome, OTPScreen.class);
    }

    @Test
    public void goodCodeSignsInAndWrongOrEmptyCodeIsRefused() {
        OTPScreen otp = Robolectric.setupActivity(OTPScreen.class);
        ((EditText) otp.findViewById(R.id.etPhone)).setText("9000000001");
        otp.findViewById(R.id.bSendCode).performClick();
        Host.idle();
        otp.findViewById(R.id.bVerify).performClick();
        assertEquals(otp.getString(R.string.enter_code), ShadowToast.getTextOfLatestToast());
        String code = server.issuedCode("9000000001");
        ((EditText) otp.findViewById(R.id.etCode)).setText(code.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.bVerify).performClick();
        Host.idle();
        assertEquals(otp.getString(R.string.wrong_code), ShadowToast.getTextOfLatestToast());
        assertFalse(new PrefManager(otp).isLoggedIn());

        ((EditText) otp.findViewById(R.id.etCode)).setText(code);
        otp.findViewById(R.id.bVerify).performClick();
        Host.next(otp, MainActivity.class);
        assertTrue(new PrefManager(otp).isLoggedIn());
        Host.next(Robolectric.setupActivity(SplashScreen.class), MainActivity.class);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ViewGroup pager(MainActivity main) {
        return (ViewGroup) main.findViewById(R.id.spots_pager);
    }
}
