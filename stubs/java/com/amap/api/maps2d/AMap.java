// Stand-in for the AMap 2D SDK's map controller. It draws no map: it keeps its markers and its
// camera (target, shown bounds, zoom) so they can be read back. The map view tells the loaded
// listener once the map is ready; with nothing drawn, markers and info windows are never tapped.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng cameraTarget;
    private LatLngBounds cameraBounds;
    private float cameraZoom = 10f;
    private OnMapLoadedListener onMapLoadedListener;

    AMap() {
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** A bounds move centres the camera on the bounds; a zoom move sets the zoom level. */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            cameraBounds = update.bounds;
            cameraTarget = update.bounds.getCenter();
        }
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    void notifyMapLoaded() {
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }
}
