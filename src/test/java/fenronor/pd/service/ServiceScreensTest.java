package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    private static AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(int button) {
        shownDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startCancelOnlyCloses() {
        Activity activity = Robolectric.setupActivity(StartActivity.class);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptingTheTermsClearsTheFirstRunFlag() {
        MobilityService.mIsFirst = true;
        Activity activity = Robolectric.setupActivity(TermsAndConditions.class);
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(MobilityService.mIsFirst);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningTheTermsKeepsTheFlag() {
        MobilityService.mIsFirst = true;
        Activity activity = Robolectric.setupActivity(TermsAndConditions.class);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(MobilityService.mIsFirst);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noParkingMessageCloses() {
        Activity activity = Robolectric.setupActivity(NoParkingMessage.class);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logScreenListsLinesAndShowsOneOnLongPress() {
        MobilityService.SendLogToServer("alert 7 entered");
        NavigateActivity activity = Robolectric.setupActivity(NavigateActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int last = list.getAdapter().getCount() - 1;
        assertEquals("alert 7 entered", list.getAdapter().getItem(last));
        shadowOf(list).populateItems();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(last), last, last);
        AlertDialog dialog = shownDialog();
        assertEquals("alert 7 entered", shadowOf(dialog).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }
}
