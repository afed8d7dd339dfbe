/*
 * Supplies the map's marker info window from one custom layout. getInfoWindow inflates the layout
 * on first use and returns that same view for every marker. Because that view is used as the whole
 * window, getInfoContents, which returns null, adds nothing.
 */
package io.talradex.user.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import io.talradex.user.R;

public class PopupAdapter implements GoogleMap.InfoWindowAdapter {

    private Activity activity;
    private View popup = null;
    private LayoutInflater inflater = null;

    public PopupAdapter(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity ;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The view is built once and cached in popup; nothing from the marker is bound to it, so
        // each marker shows the same content.
        if (popup == null) {
            popup = inflater.inflate(R.layout.custom_infowindow, null);
        }
        return (popup);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoContents(Marker marker) {
        return (null);
    }
}
