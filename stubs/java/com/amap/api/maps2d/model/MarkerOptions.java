// Stand-in for the AMap 2D SDK's marker description, passed to AMap.addMarker. The stand-in map
// draws no pin, so the icon and dragging have no effect.
package com.amap.api.maps2d.model;

public class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
