package io.talradex.user.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import io.talradex.user.Host;
import io.talradex.user.R;
import io.talradex.user.utils.Utils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static final String PHONE = "9000000005";
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        main = Host.signIn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Check_Balance openWallet() {
        Host.drawer(main, 3);
        return Host.next(main, Check_Balance.class);
    }

    private static String balance(Check_Balance wallet) {
        return ((TextView) wallet.findViewById(R.id.textView8)).getText().toString();
    }

    /** Logs in on the wallet login screen that the balance screen's link opens. */
    private Check_Balance logIn() {
        Check_Balance wallet = openWallet();
        assertEquals("", balance(wallet));
        wallet.findViewById(R.id.textView89).performClick();
        Paytm_integration login = Host.next(wallet, Paytm_integration.class);
        login.findViewById(R.id.bWalletLogin).performClick();
        Host.idle();
        assertTrue(login.isFinishing());
        return wallet;
    }

    @Test
    public void afterLoginTheBalanceShowsAndAFailedFetchSaysSo() {
        server.setBalance(PHONE, 250);
        logIn();
        for (String call : server.received) assertTrue(call, !call.contains("wallet/balance"));
        Check_Balance wallet = Robolectric.buildActivity(Check_Balance.class).setup().get();
        Host.idle();
        assertEquals("₹ 250", balance(wallet));

        Utils.save_data("access_token", "expired");
        Check_Balance again = Robolectric.buildActivity(Check_Balance.class).setup().get();
        Host.idle();
        assertEquals("Error in fetching balance", balance(again));
    }

    @Test
    public void addMoneyAsksTheBackendForTheOrderAndThePaymentAnswersUnpaid() {
        logIn();
        Check_Balance wallet = Robolectric.buildActivity(Check_Balance.class).setup().get();
        Host.idle();
        wallet.findViewById(R.id.button2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText3)).setText("100");
        dialog.findViewById(R.id.button2).performClick();
        Host.idle();
        assertEquals("100", Check_Balance.hashmap_model.getTXN_AMOUNT());
        assertEquals("CUST" + PHONE, Check_Balance.hashmap_model.getCUST_ID());
        boolean failed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("add money failure")) failed = true;
        assertTrue("the payment did not fail", failed);
        Check_Balance after = Robolectric.buildActivity(Check_Balance.class).setup().get();
        Host.idle();
        assertEquals("₹ 0", balance(after));
    }
}
