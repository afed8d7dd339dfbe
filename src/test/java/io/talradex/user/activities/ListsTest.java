package io.talradex.user.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.Map;

import backend.BackendServer;
import io.talradex.user.Host;
import io.talradex.user.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private static final String OWNER = "9000000008";
    private BackendServer server;
    private MainActivity main;
    private String spot;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        spot = (String) server.addSpot(OWNER, 18.52, 73.85, "FC Road", "Shivajinagar", "40").get("spot_id");
        server.addSpot(OWNER, 18.53, 73.86, "JM Road", "Deccan", "30");
        main = Host.signIn(server, OWNER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Lists open(int drawerItem) {
        Host.drawer(main, drawerItem);
        return Host.next(main, Lists.class);
    }

    private static ListView rows(Lists lists, int id) {
        ListView list = (ListView) lists.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a spot's list from the long-press menu of my spots. */
    private Lists spotList(int menuItem) {
        Lists mine = open(6);
        ListView list = rows(mine, R.id.lvSupply);
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, 0);
        mine.onContextItemSelected(new RoboMenuItem(menuItem) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        return Host.next(mine, Lists.class);
    }

    @Test
    public void historyShowsCreditsAndDebitsWithTheirIcons() {
        server.credit(OWNER, "100", "Refund");
        server.startSession(OWNER, spot, "MH12 AB 1234", 0, "Online", false);
        server.endSession(OWNER);
        ListView list = rows(open(4), R.id.list);
        assertEquals("Refund", text(list.getChildAt(0), R.id.textView29));
        assertEquals("FC Road, Shivajinagar", text(list.getChildAt(1), R.id.textView29));
        assertEquals("40.0", text(list.getChildAt(1), R.id.textView31));
        assertEquals(R.drawable.plus, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.imageButton)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.minus, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imageButton)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void issuesListShowsTicketsAndSaysWhenAMessageIsMissing() {
        server.addIssue(OWNER, "Gate closed", "The gate was locked", "open");
        server.addIssue(OWNER, "Refund", "", "closed");
        ListView list = rows(open(5), R.id.list);
        assertEquals("Gate closed", text(list.getChildAt(0), R.id.tv_sub));
        assertEquals("The gate was locked", text(list.getChildAt(0), R.id.textView34));
        assertEquals("Message not available", text(list.getChildAt(1), R.id.textView34));
    }

    @Test
    public void mySpotsListTheOwnersSpotsAndEachRowsTimeButtonIsItsOwn() {
        ListView list = rows(open(6), R.id.lvSupply);
        assertEquals(2, list.getChildCount());
        assertEquals("FC Road, Shivajinagar", text(list.getChildAt(0), R.id.tvAddress));
        list.getChildAt(0).findViewById(R.id.bSchedule).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("9:30", ((Button) list.getChildAt(0).findViewById(R.id.bSchedule)).getText().toString());
        assertEquals(main.getString(R.string.select_time), ((Button) list.getChildAt(1).findViewById(R.id.bSchedule)).getText().toString());
    }

    @Test
    public void aSpotsScheduleShowsAndItsDaysAndTimeBarChangeTheirOwnSavedRows() {
        server.addSchedule(spot, "9.30", "18:00", true, true, true, true, true, false, false);
        server.addSchedule(spot, "8:00", "12:00", true, true, true, true, true, false, false).put("progress", 3);
        Lists schedule = spotList(R.id.spot_schedule);
        ListView list = rows(schedule, R.id.list);
        View row = list.getChildAt(0);
        assertEquals("9:30", text(row, R.id.tvFrom));
        row.findViewById(R.id.bSunday).performClick();
        ((SeekBar) row.findViewById(R.id.sbTime)).setProgress(2);
        assertEquals("13:00", text(row, R.id.tvTill));
        list.getAdapter().getView(1, row, list); // the row is recycled for the second time span
        Host.last.pause(); // leaving the screen saves it
        Host.idle();
        Map<String, Object> saved = server.schedule(spot).get(0);
        assertEquals(true, saved.get("sunday"));
        assertEquals("13:00", saved.get("end_time"));
    }

    @Test
    public void aSpotsStatsShowWithTheDateReordered() {
        server.startSession("9000000009", spot, "MH12 AB 1234", 0, "Cash", false);
        server.endSession("9000000009");
        ListView list = rows(spotList(R.id.spot_stats), R.id.list);
        String today = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
        assertTrue(text(list.getChildAt(0), R.id.textView69).startsWith(today));
        assertEquals("40.0", text(list.getChildAt(0), R.id.textView72));
    }

    @Test
    public void aSpotsReviewsShowAndOnlyAnEmptyCommentIsHidden() throws Exception {
        for (String[] renter : new String[][]{{"9000000010", "Great spot"}, {"9000000011", ""}}) {
            server.startSession(renter[0], spot, "MH12 AB 1234", 0, "Online", false);
            server.endSession(renter[0]);
            Map<String, Object> session = server.user(renter[0]).session;
            Host.backendAs(server, renter[0], "POST", "rating", "type", "talradex", "session_id", (String) session.get("session_id"),
                    "rating", "4.0", "comment", renter[1]);
        }
        ListView list = rows(spotList(R.id.spot_reviews), R.id.list);
        assertEquals("Great spot", text(list.getChildAt(0), R.id.textView66));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.textView66).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.textView66).getVisibility());
        View recycled = list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.textView66).getVisibility());
        assertEquals(4.0f, ((android.widget.RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar4)).getRating(), 0);
    }
}
