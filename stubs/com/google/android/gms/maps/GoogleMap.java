// Stand-in for Google Play services' GoogleMap (the map is a renderer, not rebuilt): it keeps its markers,
// camera and settings, and shows a marker's info window from its InfoWindowAdapter in its MapView; it draws
// no map.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Marker.Host {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public static final class UiSettings {
        boolean scrollGestures = true;
        boolean zoomGestures = true;

        public void setScrollGesturesEnabled(boolean enabled) {
            scrollGestures = enabled;
        }

        public void setZoomGesturesEnabled(boolean enabled) {
            zoomGestures = enabled;
        }
    }

    public static final class CameraPosition {
        public final LatLng target;

        CameraPosition(LatLng target) {
            this.target = target;
        }
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0));
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, as a user sees them. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (infoWindow != null) view.addView(infoWindow);
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
