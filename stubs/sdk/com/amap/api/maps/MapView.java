package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Stand-in for the AMap 3D map SDK's MapView, a renderer: a plain view with no map tiles. It draws
 * a flat background, each circle (filled and outlined, its radius in metres scaled for its latitude)
 * and each marker (a dot and its title) where it lies relative to the camera (Web Mercator, 256 px
 * tiles), and keeps the camera across onSaveInstanceState/onCreate.
 */
public class MapView extends View {
    private static final String KEY_LAT = "com.amap.api.maps.MapView.latitude";
    private static final String KEY_LON = "com.amap.api.maps.MapView.longitude";
    private static final String KEY_ZOOM = "com.amap.api.maps.MapView.zoom";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LON)), savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCamera();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LON, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCamera();
        double worldSize = 256 * Math.pow(2, camera.zoom);
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Circle circle : map.getCircles()) {
            LatLng c = circle.getCenter();
            float x = (float) (getWidth() / 2.0 + (mercatorX(c) - mercatorX(camera.target)) * worldSize);
            float y = (float) (getHeight() / 2.0 + (mercatorY(c) - mercatorY(camera.target)) * worldSize);
            // metres per pixel at this latitude: the equator's length over the world's width in pixels
            double metresPerPixel = 2 * Math.PI * 6378137 * Math.cos(Math.toRadians(c.latitude)) / worldSize;
            float r = (float) (circle.getRadius() / metresPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(x, y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(x, y, r, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        for (MarkerOptions marker : map.getMarkers()) {
            if (marker.getPosition() == null) continue;
            float x = (float) (getWidth() / 2.0 + (mercatorX(marker.getPosition()) - mercatorX(camera.target)) * worldSize);
            float y = (float) (getHeight() / 2.0 + (mercatorY(marker.getPosition()) - mercatorY(camera.target)) * worldSize);
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, radius, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), x + radius * 1.5f, y + radius / 2, paint);
            }
        }
    }

    /** 0..1 across the world, west to east. */
    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    /** 0..1 across the world, north to south. */
    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
