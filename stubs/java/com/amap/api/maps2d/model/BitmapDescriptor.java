// Stand-in for the AMap 2D SDK's marker icon. The stand-in map draws no pin, so it holds nothing.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
