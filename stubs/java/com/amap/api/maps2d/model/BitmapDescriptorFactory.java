// Stand-in for the AMap 2D SDK's marker icon factory.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    /** The default marker pin in the given colour hue; the stand-in map draws no pin. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
