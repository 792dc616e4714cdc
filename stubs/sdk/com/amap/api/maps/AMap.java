/*
 * Keeps the camera, markers and circles for a MapView, redraws it on each change, and reports
 * camera moves to one listener through a single main-looper post.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK's AMap: the map behind a MapView stand-in. It keeps the camera,
 * the markers and the circles, redraws its view when they change, and after a camera move reports the new
 * camera to the camera-change listener on the main looper (moves made together are reported once).
 */
public class AMap {
    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 3);
    private OnCameraChangeListener cameraChangeListener;
    private boolean changePending;

    private final Runnable reportChange = new Runnable() {
        @Override
        public void run() {
            changePending = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        mapView.invalidate();
        if (!changePending) {
            changePending = true;
            handler.post(reportChange);
        }
    }

    /**
     * Returns nothing here, unlike the SDK's addMarker, which returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        mapView.invalidate();
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, mapView, options);
        circles.add(circle);
        mapView.invalidate();
        return circle;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    CameraPosition getCamera() {
        return camera;
    }

    void setCamera(CameraPosition camera) {
        this.camera = camera;
    }

    List<MarkerOptions> getMarkers() {
        return markers;
    }

    List<Circle> getCircles() {
        return circles;
    }

    void destroy() {
        handler.removeCallbacks(reportChange);
        changePending = false;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
