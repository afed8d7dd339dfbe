package io.talradex.user.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import io.talradex.user.Host;
import io.talradex.user.R;
import io.talradex.user.fragments.Demand;
import io.talradex.user.helper.ExpandedBottomSheetBehaviour;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Demand.user_location = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainScreenShowsTheSpotsNearTheUserOnTheMapAndInTheCards() {
        server.addSpot("owner", 18.5210, 73.8570, "FC Road", "Shivajinagar", "40");
        server.addSpot("owner", 18.5300, 73.8600, "JM Road", "Deccan", "30");
        server.addSpot("owner", 19.0760, 72.8777, "Far away", "Mumbai", "50");
        MainActivity main = Host.signIn(server, "9000000002");

        assertEquals(2, MainActivity.mMap.getMarkers().size());
        assertEquals("FC Road", MainActivity.mMap.getMarkers().get(0).getTitle());
        ViewGroup cards = StartTest.pager(main);
        assertEquals(2, cards.getChildCount());
        assertEquals("FC Road, Shivajinagar", StartTest.text(cards.getChildAt(0), R.id.addr));
        assertEquals(main.getString(R.string.Rs) + " 40", StartTest.text(cards.getChildAt(0), R.id.price));

        MainActivity.mMap.getMarkers().get(0).showInfoWindow();
        ViewGroup map = (ViewGroup) main.findViewById(R.id.map);
        assertEquals(main.getString(R.string.parking_here), ((TextView) map.getChildAt(map.getChildCount() - 1)).getText().toString());

        View sheet = main.findViewById(R.id.bottom_sheet);
        sheet.getParent().requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BottomSheetBehavior behaviour = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).getBehavior();
        assertEquals(ExpandedBottomSheetBehaviour.class, behaviour.getClass());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behaviour.getState());
    }

    @Test
    public void theMapScreenAsksForTheLocationPermissionAndShowsTheSpotsOnceItIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        server.addSpot("owner", 18.5210, 73.8570, "FC Road", "Shivajinagar", "40");
        MainActivity main = Host.signIn(server, "9000000004");
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Host.last.pause().resume(); // the permission dialog closes
        Host.idle();
        assertEquals(1, MainActivity.mMap.getMarkers().size());
    }

    @Test
    public void favouritesAreRemovedThroughTheBackendAndATappedOneIsPlotted() {
        String drop = (String) server.addSpot("owner", 18.5300, 73.8600, "JM Road", "Deccan", "30").get("spot_id");
        String keep = (String) server.addSpot("owner", 18.5210, 73.8570, "FC Road", "Shivajinagar", "40").get("spot_id");
        String other = (String) server.addSpot("owner", 18.5250, 73.8580, "Law College Road", "Erandwane", "35").get("spot_id");
        server.favourite("9000000003", drop);
        server.favourite("9000000003", keep);
        server.favourite("9000000003", other);
        MainActivity main = Host.signIn(server, "9000000003");
        Host.drawer(main, 1);
        ListView list = (ListView) main.findViewById(R.id.list);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());

        // two stars, the first not the last bound, before either answer arrives
        ((CheckBox) list.getChildAt(0).findViewById(R.id.imageButton2)).setChecked(false);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.imageButton2)).setChecked(false);
        Host.idle();
        assertEquals(java.util.Collections.singletonList(keep), server.favourites("9000000003"));
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());

        list.getChildAt(0).performClick();
        Host.drawer(main, 0);
        assertEquals(1, MainActivity.mMap.getMarkers().size());
        assertEquals("FC Road", MainActivity.mMap.getMarkers().get(0).getTitle());
        assertEquals(18.5210, MainActivity.mMap.getCameraPosition().target.latitude, 1e-9);
    }
}
