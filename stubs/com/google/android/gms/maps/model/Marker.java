// Stand-in for Google Play services' map Marker (the map is a renderer, not rebuilt): a kept position.
package com.google.android.gms.maps.model;

public final class Marker {
}
