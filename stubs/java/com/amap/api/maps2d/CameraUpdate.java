// Stand-in for the AMap 2D SDK's camera move: a new target area or a new zoom level.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

public class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;
    final Float zoom;

    CameraUpdate(LatLngBounds bounds, int padding, Float zoom) {
        this.bounds = bounds;
        this.padding = padding;
        this.zoom = zoom;
    }
}
