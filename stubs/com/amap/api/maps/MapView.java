// Stand-in for AMap's com.amap.api.maps.MapView (the AMap map SDK is not served): a plain View that
// holds one AMap (getMap) and draws it simply, so a screenshot shows what is on it: a plain ground,
// heat-map points as translucent red spots, lines as lines of their width and colour, markers as
// coloured dots with their title, all placed by the Web Mercator projection of the camera (target in
// the middle, 256 px world at zoom 0, turned by the bearing). onSaveInstanceState keeps the camera
// in the Bundle and onCreate takes it back; the other lifecycle calls need no work here.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.TileOverlay;

import java.util.List;

public class MapView extends View {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";
    private static final int[] MARKER_COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA};

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (c != null)
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude,
                c.zoom, c.tilt, c.bearing});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        // The camera's tilt is ignored when drawing, unlike the SDK's map, which tilts its view;
        // only target, zoom and bearing place anything.
        CameraPosition camera = map.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom);
        double[] center = project(camera.target, scale);
        double sin = Math.sin(Math.toRadians(-camera.bearing));
        double cos = Math.cos(Math.toRadians(-camera.bearing));
        float[] xy = new float[2];

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x55FF3D00);
        for (TileOverlay overlay : map.getTileOverlays()) {
            if (overlay.getTileProvider() == null)
                continue;
            for (LatLng p : overlay.getTileProvider().getData()) {
                toScreen(p, scale, center, sin, cos, xy);
                canvas.drawCircle(xy[0], xy[1], 14 * density, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.getPolylines()) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2)
                continue;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                toScreen(points.get(i), scale, center, sin, cos, xy);
                if (i == 0)
                    path.moveTo(xy[0], xy[1]);
                else
                    path.lineTo(xy[0], xy[1]);
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }

        paint.setTextSize(12 * density);
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition() == null)
                continue;
            toScreen(marker.getPosition(), scale, center, sin, cos, xy);
            BitmapDescriptor icon = marker.getIcon();
            // The icon image is never drawn, as it would be in the SDK. Instead the dot colour
            // comes from the resource id, or else the Bitmap's identity hash, modulo the five
            // colours. For example, resource id 7 gives 7 % 5 = 2, the third colour. A null icon
            // gives key 0 and the first colour.
            int key = icon == null ? 0 : icon.getResId() != 0 ? icon.getResId() : System.identityHashCode(icon.getBitmap());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(MARKER_COLORS[(key & 0x7FFFFFFF) % MARKER_COLORS.length]);
            canvas.drawCircle(xy[0], xy[1], 7 * density, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(xy[0], xy[1], 7 * density, paint);
            if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF333333);
                canvas.drawText(marker.getTitle(), xy[0] + 10 * density, xy[1] + 4 * density, paint);
            }
        }
    }

    /** Web Mercator pixel position of a point in a world scale pixels wide. */
    private static double[] project(LatLng p, double scale) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, p.latitude));
        double x = (p.longitude + 180) / 360 * scale;
        double s = Math.sin(Math.toRadians(lat));
        double y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * scale;
        return new double[]{x, y};
    }

    private void toScreen(LatLng p, double scale, double[] center, double sin, double cos, float[] out) {
        double[] w = project(p, scale);
        double dx = w[0] - center[0];
        double dy = w[1] - center[1];
        out[0] = (float) (getWidth() / 2.0 + dx * cos - dy * sin);
        out[1] = (float) (getHeight() / 2.0 + dx * sin + dy * cos);
    }
}
