// Stand-in for Google Play services' OnMapReadyCallback (the map is a renderer, not rebuilt).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
