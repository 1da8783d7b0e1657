/*
 * Stand-in for MapLibre's native renderer (libmaplibre.so, which can't load on the JVM), as
 * Robolectric shadows. With org.maplibre.android instrumented, MapLibre's own Java code (MapView,
 * MapLibreMap, Style, camera, projection, annotations) runs for real and only its native methods
 * land here: the render surface reports itself created, the camera keeps its position, a style
 * "loads" at once, layers, sources and images are kept by id, and points and pixels convert by
 * Web Mercator around the camera. Nothing is drawn.
 */
package maprenderer;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.maplibre.android.annotations.Marker;
import org.maplibre.android.annotations.Polygon;
import org.maplibre.android.annotations.Polyline;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.Image;
import org.maplibre.android.maps.renderer.surfaceview.SurfaceViewMapRenderer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowSurfaceView;

public final class MapRendererShadows {
    private static final double TILE = 512;
    private static final AtomicLong nextPtr = new AtomicLong(1);
    private static final Map<Object, String> ids = new WeakHashMap<>();

    private MapRendererShadows() {
    }

    /** Gives a layer or source its id and a native pointer of its own. */
    static void initialize(Object peer, String id) {
        ids.put(peer, id);
        try {
            Field ptr = findField(peer.getClass(), "nativePtr");
            ptr.setLong(peer, nextPtr.getAndIncrement());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static long pointer(Object peer) {
        try {
            return findField(peer.getClass(), "nativePtr").getLong(peer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The render surface: reports itself created and sized once its renderer is set. */
    @Implements(className = "org.maplibre.android.maps.renderer.surfaceview.MapLibreSurfaceView", isInAndroidSdk = false)
    public static class ShadowMapLibreSurfaceView extends ShadowSurfaceView {
        @RealObject
        private SurfaceView real;

        @Implementation
        protected void setRenderer(SurfaceViewMapRenderer renderer) {
            Shadow.directlyOn(real, "org.maplibre.android.maps.renderer.surfaceview.MapLibreSurfaceView", "setRenderer",
                    ClassParameter.from(SurfaceViewMapRenderer.class, renderer));
            // Android would create the surface and report its size itself. Here the callbacks are
            // called directly on the next turn of the main looper once the renderer is set, and
            // each side is at least 1 pixel even while the view is still unmeasured.
            new Handler(Looper.getMainLooper()).post(() -> {
                SurfaceHolder holder = real.getHolder();
                SurfaceHolder.Callback callback = (SurfaceHolder.Callback) real;
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, Math.max(1, real.getWidth()), Math.max(1, real.getHeight()));
            });
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.Layer", isInAndroidSdk = false)
    public static class ShadowLayer {
        @RealObject
        private Object real;

        @Implementation
        protected String nativeGetId() {
            return ids.get(real);
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.FillLayer", isInAndroidSdk = false)
    public static class ShadowFillLayer extends ShadowLayer {
        @RealObject
        private Object real;

        @Implementation
        protected void initialize(String layerId, String sourceId) {
            // The source id is dropped, in this and each layer shadow below, whereas MapLibre's
            // native layer keeps it as the source the layer draws from.
            MapRendererShadows.initialize(real, layerId);
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.FillExtrusionLayer", isInAndroidSdk = false)
    public static class ShadowFillExtrusionLayer extends ShadowLayer {
        @RealObject
        private Object real;

        @Implementation
        protected void initialize(String layerId, String sourceId) {
            MapRendererShadows.initialize(real, layerId);
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.LineLayer", isInAndroidSdk = false)
    public static class ShadowLineLayer extends ShadowLayer {
        @RealObject
        private Object real;

        @Implementation
        protected void initialize(String layerId, String sourceId) {
            MapRendererShadows.initialize(real, layerId);
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.SymbolLayer", isInAndroidSdk = false)
    public static class ShadowSymbolLayer extends ShadowLayer {
        @RealObject
        private Object real;

        @Implementation
        protected void initialize(String layerId, String sourceId) {
            MapRendererShadows.initialize(real, layerId);
        }
    }

    @Implements(className = "org.maplibre.android.style.layers.CircleLayer", isInAndroidSdk = false)
    public static class ShadowCircleLayer extends ShadowLayer {
        @RealObject
        private Object real;

        @Implementation
        protected void initialize(String layerId, String sourceId) {
            MapRendererShadows.initialize(real, layerId);
        }
    }

    @Implements(className = "org.maplibre.android.style.sources.Source", isInAndroidSdk = false)
    public static class ShadowSource {
        @RealObject
        private Object real;

        @Implementation
        protected String nativeGetId() {
            return ids.get(real);
        }
    }

    @Implements(className = "org.maplibre.android.style.sources.GeoJsonSource", isInAndroidSdk = false)
    public static class ShadowGeoJsonSource extends ShadowSource {
        @RealObject
        private Object real;

        @Implementation
        protected void initialize(String sourceId, Object options) {
            // The options are ignored, unlike MapLibre, which applies them to the source
            // (clustering, tolerance and the like).
            MapRendererShadows.initialize(real, sourceId);
        }
    }

    /** The map itself: camera, style, layers, sources and images, kept in memory. */
    @Implements(className = "org.maplibre.android.maps.NativeMapView", isInAndroidSdk = false)
    public static class ShadowNativeMapView {
        @RealObject
        private Object real;

        private double latitude;
        private double longitude;
        private double zoom;
        private double bearing;
        private double pitch;
        private double[] padding = new double[4];
        private double minZoom = 0;
        private double maxZoom = 25.5;
        private int width = 1;
        private int height = 1;
        private String styleUrl;
        private String styleJson;
        private final Map<String, Layer> layers = new LinkedHashMap<>();
        private final Map<Long, Layer> layersByPtr = new LinkedHashMap<>();
        private final Map<String, Source> sources = new LinkedHashMap<>();
        private final Map<String, Bitmap> images = new LinkedHashMap<>();
        private final Set<Long> annotations = new HashSet<>();

        private void callBack(String method, Object... args) {
            try {
                for (Method m : real.getClass().getDeclaredMethods()) {
                    if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        m.invoke(real, args);
                        return;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Ease and fly moves end at once and report themselves as finished animations. */
        private void moved(boolean animated) {
            callBack("onCameraWillChange", animated);
            callBack("onCameraDidChange", animated);
        }

        private void styleLoaded() {
            // Only the style URL or JSON string is kept. The style's own layers, sources and
            // images are never read, so after a load these maps hold only what is added at run
            // time. MapLibre fills them from the style.
            layers.clear();
            layersByPtr.clear();
            sources.clear();
            images.clear();
            // The load always succeeds and is reported on the next main-looper turn, with no fetch
            // and no failure callback.
            new Handler(Looper.getMainLooper()).post(() -> {
                callBack("onDidFinishLoadingStyle");
                callBack("onDidFinishLoadingMap");
            });
        }

        @Implementation
        protected void nativeResizeView(int width, int height) {
            this.width = Math.max(1, width);
            this.height = Math.max(1, height);
        }

        @Implementation
        protected void nativeSetStyleUrl(String url) {
            styleUrl = url;
            styleLoaded();
        }

        @Implementation
        protected String nativeGetStyleUrl() {
            return styleUrl;
        }

        @Implementation
        protected void nativeSetStyleJson(String json) {
            styleJson = json;
            styleLoaded();
        }

        @Implementation
        protected String nativeGetStyleJson() {
            return styleJson;
        }

        @Implementation
        protected CameraPosition nativeGetCameraPosition() {
            return new CameraPosition(new LatLng(latitude, longitude), zoom, pitch, bearing, padding.clone());
        }

        private void setCamera(double angle, double lat, double lng, double tilt, double newZoom, double[] newPadding, boolean animated) {
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                latitude = Math.max(-85.05, Math.min(85.05, lat));
                longitude = lng;
            }
            // MapLibre passes -1 (here also NaN) for a zoom, bearing or tilt that stays as it is.
            if (newZoom >= 0) zoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
            if (angle >= 0) bearing = angle;
            if (tilt >= 0) pitch = tilt;
            if (newPadding != null) padding = newPadding.clone();
            moved(animated);
        }

        @Implementation
        protected void nativeJumpTo(double angle, double lat, double lng, double tilt, double newZoom, double[] newPadding) {
            setCamera(angle, lat, lng, tilt, newZoom, newPadding, false);
        }

        @Implementation
        protected void nativeEaseTo(double angle, double lat, double lng, long duration, double tilt, double newZoom, double[] newPadding, boolean easing) {
            setCamera(angle, lat, lng, tilt, newZoom, newPadding, true);
        }

        @Implementation
        protected void nativeFlyTo(double angle, double lat, double lng, long duration, double tilt, double newZoom, double[] newPadding) {
            setCamera(angle, lat, lng, tilt, newZoom, newPadding, true);
        }

        @Implementation
        protected void nativeSetLatLng(double lat, double lng, double[] newPadding, long duration) {
            setCamera(Double.NaN, lat, lng, Double.NaN, Double.NaN, newPadding, duration > 0);
        }

        @Implementation
        protected LatLng nativeGetLatLng() {
            return new LatLng(latitude, longitude);
        }

        @Implementation
        protected void nativeSetZoom(double newZoom, double cx, double cy, long duration) {
            // cx and cy are ignored, so the centre stays where it is. MapLibre zooms around that
            // focal pixel, which moves the centre.
            setCamera(Double.NaN, Double.NaN, Double.NaN, Double.NaN, newZoom, null, duration > 0);
        }

        @Implementation
        protected double nativeGetZoom() {
            return zoom;
        }

        @Implementation
        protected void nativeSetMinZoom(double value) {
            minZoom = value;
        }

        @Implementation
        protected double nativeGetMinZoom() {
            return minZoom;
        }

        @Implementation
        protected void nativeSetMaxZoom(double value) {
            maxZoom = value;
        }

        @Implementation
        protected double nativeGetMaxZoom() {
            return maxZoom;
        }

        @Implementation
        protected void nativeSetBearing(double angle, long duration) {
            setCamera(angle, Double.NaN, Double.NaN, Double.NaN, Double.NaN, null, duration > 0);
        }

        @Implementation
        protected double nativeGetBearing() {
            return bearing;
        }

        @Implementation
        protected void nativeSetPitch(double tilt, long duration) {
            setCamera(Double.NaN, Double.NaN, Double.NaN, tilt, Double.NaN, null, duration > 0);
        }

        @Implementation
        protected double nativeGetPitch() {
            return pitch;
        }

        private double worldSize() {
            return TILE * Math.pow(2, zoom);
        }

        private static double mercatorX(double lng) {
            return (lng + 180) / 360;
        }

        private static double mercatorY(double lat) {
            double s = Math.sin(Math.toRadians(lat));
            return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
        }

        /**
         * Bearing, pitch and padding play no part in this projection or in the reverse one below,
         * while MapLibre's projection turns and tilts with the camera.
         */
        @Implementation
        protected PointF nativePixelForLatLng(double lat, double lng) {
            double size = worldSize();
            float x = (float) ((mercatorX(lng) - mercatorX(longitude)) * size + width / 2.0);
            float y = (float) ((mercatorY(lat) - mercatorY(latitude)) * size + height / 2.0);
            return new PointF(x, y);
        }

        @Implementation
        protected LatLng nativeLatLngForPixel(float x, float y) {
            double size = worldSize();
            double mx = mercatorX(longitude) + (x - width / 2.0) / size;
            double my = mercatorY(latitude) + (y - height / 2.0) / size;
            double lng = mx * 360 - 180;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
            return new LatLng(lat, lng);
        }

        @Implementation
        protected void nativeGetVisibleCoordinateBounds(double[] output) {
            LatLng topLeft = nativeLatLngForPixel(0, 0);
            LatLng bottomRight = nativeLatLngForPixel(width, height);
            output[0] = bottomRight.getLatitude();
            output[1] = topLeft.getLongitude();
            output[2] = topLeft.getLatitude();
            output[3] = bottomRight.getLongitude();
        }

        @Implementation
        protected CameraPosition nativeGetCameraForLatLngBounds(LatLngBounds bounds, double top, double left, double bottom, double right, double angle, double tilt) {
            double spanX = Math.abs(mercatorX(bounds.getLonEast()) - mercatorX(bounds.getLonWest()));
            double spanY = Math.abs(mercatorY(bounds.getLatSouth()) - mercatorY(bounds.getLatNorth()));
            double usableW = Math.max(1, width - left - right);
            double usableH = Math.max(1, height - top - bottom);
            double fit = Math.min(usableW / Math.max(spanX, 1e-9), usableH / Math.max(spanY, 1e-9)) / TILE;
            double newZoom = Math.max(minZoom, Math.min(maxZoom, Math.log(fit) / Math.log(2)));
            LatLng center = bounds.getCenter();
            return new CameraPosition(center, newZoom, tilt, angle, new double[] {left, top, right, bottom});
        }

        @Implementation
        protected Layer[] nativeGetLayers() {
            return layers.values().toArray(new Layer[0]);
        }

        @Implementation
        protected Layer nativeGetLayer(String layerId) {
            return layers.get(layerId);
        }

        /**
         * A layer whose id is already present takes the old layer's place in the order, and a
         * before or above id that is not found puts the layer on top. MapLibre throws
         * CannotAddLayerException in both cases.
         */
        private void putLayer(long ptr, String beforeId, boolean above) {
            Layer layer = findLayer(ptr);
            Map<String, Layer> ordered = new LinkedHashMap<>();
            boolean placed = false;
            for (Map.Entry<String, Layer> e : layers.entrySet()) {
                if (!placed && !above && e.getKey().equals(beforeId)) {
                    ordered.put(layer.getId(), layer);
                    placed = true;
                }
                ordered.put(e.getKey(), e.getValue());
                if (!placed && above && e.getKey().equals(beforeId)) {
                    ordered.put(layer.getId(), layer);
                    placed = true;
                }
            }
            if (!placed) ordered.put(layer.getId(), layer);
            layers.clear();
            layers.putAll(ordered);
        }

        private Layer findLayer(long ptr) {
            Layer layer = layersByPtr.get(ptr);
            if (layer == null) throw new IllegalStateException("Layer not created: " + ptr);
            return layer;
        }

        /** Layers reach addLayer by pointer only, so NativeMapView.addLayer is caught first. */
        @Implementation
        protected void addLayer(Layer layer) {
            layersByPtr.put(pointer(layer), layer);
            putLayer(pointer(layer), null, false);
        }

        @Implementation
        protected void addLayerBelow(Layer layer, String below) {
            layersByPtr.put(pointer(layer), layer);
            putLayer(pointer(layer), below, false);
        }

        @Implementation
        protected void addLayerAbove(Layer layer, String above) {
            layersByPtr.put(pointer(layer), layer);
            putLayer(pointer(layer), above, true);
        }

        @Implementation
        protected void addLayerAt(Layer layer, int index) {
            layersByPtr.put(pointer(layer), layer);
            Layer[] current = nativeGetLayers();
            putLayer(pointer(layer), index >= 0 && index < current.length ? current[index].getId() : null, false);
        }

        @Implementation
        protected boolean removeLayer(String layerId) {
            return layers.remove(layerId) != null;
        }

        @Implementation
        protected boolean removeLayer(Layer layer) {
            return layers.remove(layer.getId()) != null;
        }

        @Implementation
        protected Source[] nativeGetSources() {
            return sources.values().toArray(new Source[0]);
        }

        @Implementation
        protected Source nativeGetSource(String sourceId) {
            return sources.get(sourceId);
        }

        /**
         * A source whose id is already present replaces the old one here, where MapLibre throws
         * CannotAddSourceException.
         */
        @Implementation
        protected void nativeAddSource(Source source, long ptr) {
            sources.put(source.getId(), source);
        }

        @Implementation
        protected boolean nativeRemoveSource(Source source, long ptr) {
            return sources.remove(source.getId()) != null;
        }

        @Implementation
        protected void nativeAddImage(String name, Bitmap bitmap, float scale, boolean sdf) {
            // scale and sdf are not kept, unlike MapLibre, which uses them to size the icon and to
            // allow it to be tinted.
            images.put(name, bitmap);
        }

        @Implementation
        protected void nativeAddImages(Image[] added) {
            try {
                Field name = findField(Image.class, "name");
                Field width = findField(Image.class, "width");
                Field height = findField(Image.class, "height");
                Field buffer = findField(Image.class, "buffer");
                for (Image image : added) {
                    Bitmap bitmap = Bitmap.createBitmap(width.getInt(image), height.getInt(image), Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap((byte[]) buffer.get(image)));
                    images.put((String) name.get(image), bitmap);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected void nativeRemoveImage(String name) {
            images.remove(name);
        }

        @Implementation
        protected Bitmap nativeGetImage(String name) {
            return images.get(name);
        }

        private long[] annotate(int count) {
            long[] added = new long[count];
            for (int i = 0; i < count; i++) {
                added[i] = nextPtr.getAndIncrement();
                annotations.add(added[i]);
            }
            return added;
        }

        @Implementation
        protected long[] nativeAddMarkers(Marker[] markers) {
            return annotate(markers.length);
        }

        @Implementation
        protected long[] nativeAddPolylines(Polyline[] polylines) {
            return annotate(polylines.length);
        }

        @Implementation
        protected long[] nativeAddPolygons(Polygon[] polygons) {
            return annotate(polygons.length);
        }

        @Implementation
        protected void nativeRemoveAnnotations(long[] removed) {
            for (long id : removed) annotations.remove(id);
        }

        /** Nothing is drawn, so a tap hits no annotation. */
        @Implementation
        protected long[] nativeQueryPointAnnotations(RectF rect) {
            return new long[0];
        }

        @Implementation
        protected long[] nativeQueryShapeAnnotations(RectF rect) {
            return new long[0];
        }
    }
}
