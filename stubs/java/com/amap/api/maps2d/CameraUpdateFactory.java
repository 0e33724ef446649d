// Stand-in for the AMap 2D SDK's camera move factory.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

public class CameraUpdateFactory {

    /** Shows the bounds, keeping padding pixels free around them. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, 0, zoom);
    }
}
