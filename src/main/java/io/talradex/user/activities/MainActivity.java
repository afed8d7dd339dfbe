package io.talradex.user.activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;

import io.talradex.user.R;
import io.talradex.user.adapters.NavListAdapter;
import io.talradex.user.adapters.PopupAdapter;
import io.talradex.user.fragments.Demand;
import io.talradex.user.fragments.Favourite;
import io.talradex.user.models.Spot_details;
import io.talradex.user.receivers.Polling_service;

/**
 * The main screen: the map, and a navigation drawer that opens the app's screens.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {
    public static GoogleMap mMap;
    public static boolean valet_zone_plotted = false;
    public static ArrayList<Marker> all_markers = new ArrayList<Marker>();
    public static HashMap<Marker, Spot_details> marker_map = new HashMap<Marker, Spot_details>();
    public static View rlsearch, toggle_layout_ll;
    public static int task_type = -1;

    ListView drawer;
    NavListAdapter navAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rlsearch = findViewById(R.id.rlsearch);
        toggle_layout_ll = findViewById(R.id.toggle_layout_ll);
        Demand.rlsearch = rlsearch;
        ((MapView) findViewById(R.id.map)).getMapAsync(this);

        String[] titles = getResources().getStringArray(R.array.nav_titles);
        TypedArray icons = getResources().obtainTypedArray(R.array.nav_icons);
        Integer[] iconIds = new Integer[icons.length()];
        for (int i = 0; i < iconIds.length; i++) iconIds[i] = icons.getResourceId(i, 0);
        icons.recycle();
        navAdapter = new NavListAdapter(this, titles, iconIds);
        drawer = (ListView) findViewById(R.id.left_drawer);
        drawer.setAdapter(navAdapter);
        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        findViewById(R.id.bMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        if (savedInstanceState == null) open(0);
    }

    /** Shows the session timer that BroadcastService broadcasts. */
    private final BroadcastReceiver timer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((TextView) findViewById(R.id.tvTimer)).setText(intent.getStringExtra("time"));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        startService(new Intent(this, Polling_service.class)); // the bill stops it; the next session needs it
        registerReceiver(timer, new IntentFilter("com.example.needtopark.countdown_br"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(timer);
        super.onPause();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        Demand.mMap = map;
        map.setInfoWindowAdapter(new PopupAdapter(getLayoutInflater(), this));
    }

    /** Opens the drawer's item at position. */
    void open(int position) {
        drawer.setVisibility(View.GONE);
        switch (position) {
            case 0:
                show(new Demand(), position);
                break;
            case 1:
                show(new Favourite(), position);
                break;
            case 2:
                startActivity(new Intent(this, CarList.class));
                break;
            case 3:
                startActivity(new Intent(this, Check_Balance.class));
                break;
            default:
                startActivity(new Intent(this, Lists.class).putExtra(Lists.LIST, new String[]{"history", "issues", "myspots"}[position - 4]));
        }
    }

    private void show(Fragment fragment, int position) {
        navAdapter.changeState(position);
        navAdapter.notifyDataSetChanged();
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (drawer.getVisibility() == View.VISIBLE) drawer.setVisibility(View.GONE);
        else super.onBackPressed();
    }
}
