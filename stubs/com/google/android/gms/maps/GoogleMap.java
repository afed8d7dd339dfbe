// Stand-in for Google Play services' GoogleMap (the map is a renderer, not rebuilt): it keeps its markers,
// camera and settings and draws nothing.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public static final class UiSettings {
        public boolean scrollGestures = true;
        public boolean zoomGestures = true;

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

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0));

    public void clear() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }
}
