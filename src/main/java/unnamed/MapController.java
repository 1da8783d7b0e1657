/*
 * Builds a MapController around a map whose style has loaded and prepares that style for the app's
 * drawing. It copies the style's 2D and 3D building layers into hidden, semi-transparent layers
 * placed just above them. It adds four empty GeoJSON sources for markers, solid lines, dashed
 * lines and pulse circles, and pairs each source with a UiCoordinator that fills it. It also adds
 * the line, circle and symbol layers that style those sources from per-feature properties. Camera
 * moves go through MapCamera. The three shared flows keep no replay and one buffer slot that drops
 * its oldest value, so emitting never suspends and a slow collector only sees the latest value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.StringsKt;

import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillExtrusionLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.LayoutPropertyValue;
import org.maplibre.android.style.layers.PaintPropertyValue;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.FeatureCollection;

public final class MapController {
    public final org.maplibre.android.maps.MapLibreMap map;
    public final MapConfig mapConfig;
    public final org.maplibre.android.maps.Style style;
    /**
     * The style's own building layers, or null when the style has no layer with that id. A layer
     * with that id but another layer type fails at the cast in the constructor.
     */
    public final FillLayer buildingLayer2d;
    public final FillExtrusionLayer buildingLayer3d;
    /**
     * The copies this controller adds above the style's building layers. Each is null exactly when
     * its original is null.
     */
    public final FillLayer buildingFillLayer;
    public final FillExtrusionLayer buildingExtrusionLayer;
    /**
     * Receives both copies, and either one may be null.
     */
    public final ResourceHelper buildingLayerGroup;
    public final GeoJsonSource markerSource;
    public final GeoJsonSource solidLineSource;
    public final GeoJsonSource dashLineSource;
    public final GeoJsonSource circleSource;
    public final UiCoordinator markerUpdater;
    public final UiCoordinator solidLineUpdater;
    public final UiCoordinator dashLineUpdater;
    public final UiCoordinator pulseUpdater;
    public final MapCamera camera;
    /** the map's trip events (TripCoroutine 3: TripEventCancelled, TripEventUpdated) and its updates (TripCoroutine 5). */
    public final kotlinx.coroutines.flow.MutableSharedFlow<Object> events = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    public final kotlinx.coroutines.flow.MutableSharedFlow<Object> updates = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    /** the camera commands posted for the map's screen (SuspendActionContinuation 14 hands them to its moveCamera). */
    public final kotlinx.coroutines.flow.MutableSharedFlow<Object> cameraEvents = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    /** the style config the screen attached (SuspendActionContinuation 14). */
    public StyleConfig styleConfig;

    /**
     * Replaces any config attached before. Nothing here reads it.
     */
    public final void attach(StyleConfig styleConfig) {
        this.styleConfig = styleConfig;
    }

    public MapController(org.maplibre.android.maps.MapLibreMap map, MapConfig mapConfig, org.maplibre.android.maps.Style style) {
        FillLayer fillLayer;
        FillExtrusionLayer fillExtrusionLayer;
        this.map = map;
        this.mapConfig = mapConfig;
        this.style = style;
        this.camera = new MapCamera(map);
        FillLayer buildings2d = (FillLayer) style.getLayer("2d_buildings");
        this.buildingLayer2d = buildings2d;

        FillExtrusionLayer buildings3d = (FillExtrusionLayer) style.getLayer("3d_buildings");
        this.buildingLayer3d = buildings3d;

        if (buildings2d != null) {
            String id2d = "BUILDING_2D_LAYER";
            String source2d = buildings2d.getSourceId();
            // The copy reads the same source and source layer as the original, so it draws the
            // same building shapes.
            fillLayer = new FillLayer(id2d, source2d);

            String sourceLayer2d = buildings2d.getSourceLayer();

            fillLayer.setSourceLayer(sourceLayer2d);
            fillLayer.setProperties(new PaintPropertyValue<>("fill-opacity", 0.7f));

            // Copying the original's zoom range makes the copy appear and disappear at the same
            // zooms.
            float minZoom2d = buildings2d.getMinZoom();
            fillLayer.setMinZoom(minZoom2d);
            float maxZoom2d = buildings2d.getMaxZoom();
            fillLayer.setMaxZoom(maxZoom2d);

            // The copy is inserted directly above the original and then hidden. It stays invisible
            // until something sets its visibility again.
            style.addLayerAbove(fillLayer, buildings2d.getId());
            fillLayer.setProperties(PropertyFactory.visibility("none"));
        } else {
            fillLayer = null;
        }
        this.buildingFillLayer = fillLayer;

        if (buildings3d != null) {
            String id3d = "BUILDING_3D_LAYER";
            String source3d = buildings3d.getSourceId();
            fillExtrusionLayer = new FillExtrusionLayer(id3d, source3d);

            String sourceLayer3d = buildings3d.getSourceLayer();

            fillExtrusionLayer.setSourceLayer(sourceLayer3d);
            // Each building's extrusion height comes from its own "height" feature property.
            fillExtrusionLayer.setProperties(
                    new PaintPropertyValue<>("fill-extrusion-opacity", 0.7f),
                    new PaintPropertyValue<>("fill-extrusion-height", Expression.get("height"))
            );

            float minZoom3d = buildings3d.getMinZoom();
            fillExtrusionLayer.setMinZoom(minZoom3d);
            float maxZoom3d = buildings3d.getMaxZoom();
            fillExtrusionLayer.setMaxZoom(maxZoom3d);

            style.addLayerAbove(fillExtrusionLayer, buildings3d.getId());
            fillExtrusionLayer.setProperties(PropertyFactory.visibility("none"));
        } else {
            fillExtrusionLayer = null;
        }
        this.buildingExtrusionLayer = fillExtrusionLayer;

        this.buildingLayerGroup = new ResourceHelper(map, fillLayer, fillExtrusionLayer);
        // Each call adds its source to the style before the layers further down name these source
        // ids.
        this.markerSource = createGeoJsonSource("MARKER_SOURCE");
        this.solidLineSource = createGeoJsonSource("SOLID_LINE_SOURCE");
        this.dashLineSource = createGeoJsonSource("DASH_LINE_SOURCE");
        this.circleSource = createGeoJsonSource("CIRCLE_SOURCE");

        AppUiUtils markerMapper = new AppUiUtils(17);
        // Each UiCoordinator pairs a feature mapper with the source it fills. Solid and dashed
        // lines get separate mapper instances.
        this.markerUpdater = new UiCoordinator(markerMapper, this.markerSource);

        LineFeatureMapper solidLineMapper = new LineFeatureMapper(16);
        this.solidLineUpdater = new UiCoordinator(solidLineMapper, this.solidLineSource);

        LineFeatureMapper dashLineMapper = new LineFeatureMapper(16);
        this.dashLineUpdater = new UiCoordinator(dashLineMapper, this.dashLineSource);

        CircleFeatureMapper circleMapper = new CircleFeatureMapper();
        this.pulseUpdater = new UiCoordinator(circleMapper, this.circleSource);

        Layer solidLineLayer = new LineLayer("SOLID_LINE_LAYER", "SOLID_LINE_SOURCE");
        // Colour, width, draw order (sort key) and opacity all come from each line feature's
        // properties, so one layer can show many route styles.
        solidLineLayer.setProperties(
                new PaintPropertyValue<>("line-color", Expression.get("LINE_COLOR_PROPERTY")),
                new PaintPropertyValue<>("line-width", Expression.get("LINE_WIDTH_PROPERTY")),
                new LayoutPropertyValue<>("line-sort-key", Expression.get("LINE_LEVEL_PROPERTY")),
                new LayoutPropertyValue<>("line-join", "round"),
                new LayoutPropertyValue<>("line-cap", "round"),
                new PaintPropertyValue<>("line-opacity", Expression.get("OPACITY_PROPERTY"))
        );

        // Place route lines below the road name labels when the style has them
        Iterable layers = style.getLayers();
        // This finds the first layer in stack order whose id contains "roads_names", with a
        // case-sensitive match. If no layer matches, the solid layer goes on top of the layers
        // added so far.
        Iterator it = layers.iterator();
        Object found;
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            if (StringsKt.contains(((Layer) found).getId(), "roads_names", false)) {
                break;
            }
        }
        Layer roadsLayer = (Layer) found;
        if (roadsLayer != null) {
            style.addLayerBelow(solidLineLayer, roadsLayer.getId());
        } else {
            style.addLayer(solidLineLayer);
        }

        // The dash pattern is one line-width of dash and then one line-width of gap.
        Float[] dashArray = {Float.valueOf(1.0f), Float.valueOf(1.0f)};
        Layer dashLineLayer = new LineLayer("DASH_LINE_LAYER", "DASH_LINE_SOURCE");
        dashLineLayer.setProperties(
                new PaintPropertyValue<>("line-color", Expression.get("LINE_COLOR_PROPERTY")),
                new PaintPropertyValue<>("line-width", Expression.get("LINE_WIDTH_PROPERTY")),
                new LayoutPropertyValue<>("line-sort-key", Expression.get("LINE_LEVEL_PROPERTY")),
                new LayoutPropertyValue<>("line-join", "round"),
                new PaintPropertyValue<>("line-dasharray", dashArray)
        );
        // The dash layer sits below the solid layer, so the solid line covers it where the two
        // overlap. Unlike the solid layer, it reads no opacity property.
        style.addLayerBelow(dashLineLayer, "SOLID_LINE_LAYER");

        Layer pulseLayer = new CircleLayer("PULSE_LAYER", "CIRCLE_SOURCE");
        // Unfilled pulses get a fully transparent fill
        float[] transparent = org.maplibre.android.utils.ColorUtils.colorToRgbaArray(0);
        // The "case" expression fills the circle with PULSE_COLOR_PROPERTY when
        // PULSE_IS_FILLED_PROPERTY is true. Otherwise it uses the transparent RGBA, so only the
        // stroke shows.
        pulseLayer.setProperties(
                new PaintPropertyValue<>("circle-stroke-width", Expression.get("PULSE_STROKE_WIDTH_PROPERTY")),
                new PaintPropertyValue<>("circle-color", new Expression("case", new Expression[]{
                        Expression.get("PULSE_IS_FILLED_PROPERTY"),
                        new Expression("to-color", new Expression[]{Expression.get("PULSE_COLOR_PROPERTY")}),
                        new Expression("rgba", new Expression[]{
                                new Expression.ExpressionLiteral(Float.valueOf(transparent[0])),
                                new Expression.ExpressionLiteral(Float.valueOf(transparent[1])),
                                new Expression.ExpressionLiteral(Float.valueOf(transparent[2])),
                                new Expression.ExpressionLiteral(Float.valueOf(transparent[3]))
                        })
                })),
                new PaintPropertyValue<>("circle-stroke-color", Expression.get("PULSE_COLOR_PROPERTY")),
                new PaintPropertyValue<>("circle-radius", Expression.get("PULSE_RADIUS_PROPERTY"))
        );
        // Layers added with addLayer stack in call order: the pulse circles draw above the lines,
        // and the markers added next draw above the pulses.
        style.addLayer(pulseLayer);

        SymbolLayer markerLayer = new SymbolLayer("MARKER_LAYER", "MARKER_SOURCE");
        // Allowing overlap and ignoring placement draws every marker even when icons collide, and
        // no marker hides other symbols.
        markerLayer.setProperties(
                new LayoutPropertyValue<>("icon-image", Expression.get("MARKER_ICON_IMAGE_PROPERTY")),
                new LayoutPropertyValue<>("icon-anchor", Expression.get("ICON_IMAGE_ANCHOR_PROPERTY")),
                new LayoutPropertyValue<>("icon-rotate", Expression.get("MARKER_ROTATION_PROPERTY")),
                new LayoutPropertyValue<>("icon-allow-overlap", Boolean.TRUE),
                new LayoutPropertyValue<>("symbol-sort-key", Expression.get("MARKER_LEVEL_PROPERTY")),
                new LayoutPropertyValue<>("icon-ignore-placement", Boolean.TRUE)
        );
        // Markers show only once the zoom reaches their min zoom
        Expression[] filterArgs = {new Expression("zoom", new Expression[0]), Expression.get("MARKER_MIN_ZOOM_PROPERTY")};
        ArrayList filter = new ArrayList<>();
        filter.add(">=");
        for (int index = 0; index < 2; index++) {
            Expression arg = filterArgs[index];
            if (arg instanceof Expression.ExpressionLiteral) {
                filter.add(((Expression.ExpressionLiteral) arg).toValue());
            } else {
                filter.add(arg.toArray());
            }
        }
        // For example, a marker whose MARKER_MIN_ZOOM_PROPERTY is 14 is filtered out at zoom 13.5
        // and drawn from zoom 14 upward.
        markerLayer.setFilter(new Expression(">=", filterArgs));
        style.addLayer(markerLayer);
    }

    /**
     * TripSuspendTask 20's camera move: the camera goes to the trip's camera command, then the map scrolls by
     * offsetY pixels so the point stands above the sheet; mask (the Kotlin default bits) is unread.
     */
    public static void moveCamera(MapController controller, MapCameraCommand camera, int offsetY, int mask) {
        // animateTo may jump or animate depending on the command. The scroll that follows shifts
        // the view only vertically, by offsetY pixels.
        controller.camera.animateTo(camera);
        controller.map.scrollBy(0f, offsetY);
    }

    /** SuspendingActionLambda 1 and 4: the map's objects and camera as the address map search reads them; nothing renders map objects, so nothing sets it. */
    public MapObjectsState objectsState;

    public final MapObjectsState mapState() {
        return objectsState;
    }

    /** Whether the map's style is still loaded, so its layers, sources and camera can be used. */
    public final boolean isReady() {
        return this.style.isFullyLoaded();
    }

    /** The point zoom gestures centre on when they give none: the middle of the map view. */
    public final android.graphics.PointF getDefaultFocalPoint() {
        // The division is in floats, so a 1081 by 1920 view gives the point (540.5, 960.0).
        return new android.graphics.PointF(this.map.getWidth() / 2.0F, this.map.getHeight() / 2.0F);
    }

    /**
     * The source starts with an empty feature collection, so its layers have valid, empty data
     * until an updater pushes features. Marking it volatile keeps its tiles out of MapLibre's
     * offline cache. Each id should be used only once per style.
     */
    public final GeoJsonSource createGeoJsonSource(String id) {
        GeoJsonSource source = new GeoJsonSource(id);
        source.setGeoJson(FeatureCollection.fromFeatures(new ArrayList()));
        source.setVolatile(Boolean.TRUE);
        this.style.addSource(source);
        return source;
    }
}
