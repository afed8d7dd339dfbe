package io.talradex.user.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import io.talradex.user.R;
import io.talradex.user.activities.MainActivity;
import io.talradex.user.adapters.Custom_view_pager_adapter_spot_details;
import io.talradex.user.asynctasks.Backend_call;
import io.talradex.user.models.Spot_details;
import io.talradex.user.receivers.Alarm;
import io.talradex.user.receivers.Alarm_valet;
import io.talradex.user.utils.Utils;

/**
 * Find parking: the spots near the user, as markers on the map and as cards in the sheet below it.
 */
public class Demand extends Fragment implements Utils.OnTaskCompleted, LocationListener {
    /** The main screen's map and search bar, under the names BroadcastService and the cards use. */
    public static GoogleMap mMap;
    public static View rlsearch;
    public static Spot_details spot_model;
    public static ArrayList<String> image_array;
    public static LatLng user_location;

    private final ArrayList<Spot_details> spots = new ArrayList<Spot_details>();
    private ViewPager pager;
    private LocationManager locationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demand, container, false);
        pager = (ViewPager) view.findViewById(R.id.spots_pager);
        // the dialog pauses the screen; once it is granted, onResume asks for the spots
        if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Favourite.plot_fav) {
            Favourite.plot_fav = false;
            spots.clear();
            spots.add(spot_model);
            plot();
            return;
        }
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && user_location == null) onLocationChanged(last);
                locationManager.requestLocationUpdates(provider, 10000, 50, this, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no location: the spots are asked for once a fix arrives
        }
        if (user_location != null) fetchSpots();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        boolean first = user_location == null;
        user_location = new LatLng(location.getLatitude(), location.getLongitude());
        Alarm.location = location;
        Alarm_valet.location = location;
        if (first && isResumed()) fetchSpots();
    }

    private void fetchSpots() {
        new Backend_call(getActivity(), this).execute("GET", "spots", "lat", "" + user_location.latitude, "lng", "" + user_location.longitude);
    }

    @Override
    public void onTaskCompleted(String result) {
        if (result == null || getActivity() == null) return;
        spots.clear();
        spots.addAll(Arrays.asList(new Gson().fromJson(result, Spot_details[].class)));
        plot();
    }

    /** Puts the spots on the map and into the cards. */
    private void plot() {
        if (mMap != null) {
            mMap.clear();
            MainActivity.all_markers.clear();
            MainActivity.marker_map.clear();
            for (Spot_details spot : spots) {
                LatLng at = new LatLng(Double.parseDouble(spot.geo_x), Double.parseDouble(spot.geo_y));
                Marker marker = mMap.addMarker(new MarkerOptions().position(at).title(spot.address1));
                MainActivity.all_markers.add(marker);
                MainActivity.marker_map.put(marker, spot);
            }
            if (!spots.isEmpty())
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(spots.size() == 1 || user_location == null
                        ? MainActivity.all_markers.get(0).getPosition() : user_location, 15));
        }
        pager.setAdapter(new Custom_view_pager_adapter_spot_details(getActivity(), spots));
    }
}
