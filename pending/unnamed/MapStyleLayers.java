package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.StringsKt;

import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillExtrusionLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.FeatureCollection;

public final class MapStyleLayers {
    public final org.maplibre.android.maps.MapLibreMap map;
    public final SessionStore mapConfig;
    public final org.maplibre.android.maps.Style style;
    public final FillLayer buildingLayer2d;
    public final FillExtrusionLayer buildingLayer3d;
    public final FillLayer buildingFillLayer;
    public final FillExtrusionLayer buildingExtrusionLayer;
    public final ResourceHelper buildingLayerGroup;
    public final GeoJsonSource markerSource;
    public final GeoJsonSource solidLineSource;
    public final GeoJsonSource dashLineSource;
    public final GeoJsonSource circleSource;
    public final UiCoordinator markerUpdater;
    public final UiCoordinator solidLineUpdater;
    public final UiCoordinator dashLineUpdater;
    public final UiCoordinator pulseUpdater;

    public MapStyleLayers(org.maplibre.android.maps.MapLibreMap map, SessionStore mapConfig, org.maplibre.android.maps.Style style) {
        FillLayer fillLayer;
        FillExtrusionLayer fillExtrusionLayer;
        this.map = map;
        this.mapConfig = mapConfig;
        this.style = style;
        FillLayer buildings2d = (FillLayer) style.i("2d_buildings");
        this.buildingLayer2d = buildings2d;

        FillExtrusionLayer buildings3d = (FillExtrusionLayer) style.i("3d_buildings");
        this.buildingLayer3d = buildings3d;

        if (buildings2d != null) {
            String id2d = "BUILDING_2D_LAYER";
            Layer.a();
            String source2d = buildings2d.nativeGetSourceId();
            fillLayer = new FillLayer();
            fillLayer.initialize(id2d, source2d);

            Layer.a();
            String sourceLayer2d = buildings2d.nativeGetSourceLayer();

            Layer.a();
            fillLayer.nativeSetSourceLayer(sourceLayer2d);
            fillLayer.d(new PaintProperty(0.7f, "fill-opacity"));

            Layer.a();
            float minZoom2d = buildings2d.nativeGetMinZoom();
            Layer.a();
            fillLayer.nativeSetMinZoom(minZoom2d);
            Layer.a();
            float maxZoom2d = buildings2d.nativeGetMaxZoom();
            Layer.a();
            fillLayer.nativeSetMaxZoom(maxZoom2d);

            style.c(fillLayer, buildings2d.b());
            fillLayer.d(PropertyFactory.visibility("none"));
        } else {
            fillLayer = null;
        }
        this.buildingFillLayer = fillLayer;

        if (buildings3d != null) {
            String id3d = "BUILDING_3D_LAYER";
            Layer.a();
            String source3d = buildings3d.nativeGetSourceId();
            fillExtrusionLayer = new FillExtrusionLayer();
            fillExtrusionLayer.initialize(id3d, source3d);

            Layer.a();
            String sourceLayer3d = buildings3d.nativeGetSourceLayer();

            Layer.a();
            fillExtrusionLayer.nativeSetSourceLayer(sourceLayer3d);
            fillExtrusionLayer.d(
                    new PaintProperty(0.7f, "fill-extrusion-opacity"),
                    new PaintProperty(Expression.get("height"), "fill-extrusion-height")
            );

            Layer.a();
            float minZoom3d = buildings3d.nativeGetMinZoom();
            Layer.a();
            fillExtrusionLayer.nativeSetMinZoom(minZoom3d);
            Layer.a();
            float maxZoom3d = buildings3d.nativeGetMaxZoom();
            Layer.a();
            fillExtrusionLayer.nativeSetMaxZoom(maxZoom3d);

            style.c(fillExtrusionLayer, buildings3d.b());
            fillExtrusionLayer.d(PropertyFactory.visibility("none"));
        } else {
            fillExtrusionLayer = null;
        }
        this.buildingExtrusionLayer = fillExtrusionLayer;

        this.buildingLayerGroup = new ResourceHelper(map, fillLayer, fillExtrusionLayer);
        this.markerSource = createGeoJsonSource("MARKER_SOURCE");
        this.solidLineSource = createGeoJsonSource("SOLID_LINE_SOURCE");
        this.dashLineSource = createGeoJsonSource("DASH_LINE_SOURCE");
        this.circleSource = createGeoJsonSource("CIRCLE_SOURCE");

        AppUiUtils markerMapper = new AppUiUtils(17);
        this.markerUpdater = new UiCoordinator(markerMapper, this.markerSource);

        LineFeatureMapper solidLineMapper = new LineFeatureMapper(16);
        this.solidLineUpdater = new UiCoordinator(solidLineMapper, this.solidLineSource);

        LineFeatureMapper dashLineMapper = new LineFeatureMapper(16);
        this.dashLineUpdater = new UiCoordinator(dashLineMapper, this.dashLineSource);

        CircleFeatureMapper circleMapper = new CircleFeatureMapper();
        this.pulseUpdater = new UiCoordinator(circleMapper, this.circleSource);

        Layer solidLineLayer = new LineLayer("SOLID_LINE_LAYER", "SOLID_LINE_SOURCE");
        solidLineLayer.d(
                new PaintProperty(Expression.get("LINE_COLOR_PROPERTY"), "line-color"),
                new PaintProperty(Expression.get("LINE_WIDTH_PROPERTY"), "line-width"),
                new LayoutProperty(Expression.get("LINE_LEVEL_PROPERTY"), "line-sort-key"),
                new LayoutProperty("round", "line-join"),
                new LayoutProperty("round", "line-cap"),
                new PaintProperty(Expression.get("OPACITY_PROPERTY"), "line-opacity")
        );

        // Place route lines below the road name labels when the style has them
        Iterable layers = style.j();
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
            style.d(solidLineLayer, roadsLayer.b());
        } else {
            style.b(solidLineLayer);
        }

        Float[] dashArray = {Float.valueOf(1.0f), Float.valueOf(1.0f)};
        Layer dashLineLayer = new LineLayer("DASH_LINE_LAYER", "DASH_LINE_SOURCE");
        dashLineLayer.d(
                new PaintProperty(Expression.get("LINE_COLOR_PROPERTY"), "line-color"),
                new PaintProperty(Expression.get("LINE_WIDTH_PROPERTY"), "line-width"),
                new LayoutProperty(Expression.get("LINE_LEVEL_PROPERTY"), "line-sort-key"),
                new LayoutProperty("round", "line-join"),
                new PaintProperty(dashArray, "line-dasharray")
        );
        style.d(dashLineLayer, "SOLID_LINE_LAYER");

        Layer pulseLayer = new CircleLayer("PULSE_LAYER", "CIRCLE_SOURCE");
        // Unfilled pulses get a fully transparent fill
        float[] transparent = ColorUtils.colorToRgbaArray(0);
        pulseLayer.d(
                new PaintProperty(Expression.get("PULSE_STROKE_WIDTH_PROPERTY"), "circle-stroke-width"),
                new PaintProperty(new Expression("case", new Expression[]{
                        Expression.get("PULSE_IS_FILLED_PROPERTY"),
                        new Expression("to-color", new Expression[]{Expression.get("PULSE_COLOR_PROPERTY")}),
                        new Expression("rgba", new Expression[]{
                                new LiteralExpression(Float.valueOf(transparent[0])),
                                new LiteralExpression(Float.valueOf(transparent[1])),
                                new LiteralExpression(Float.valueOf(transparent[2])),
                                new LiteralExpression(Float.valueOf(transparent[3]))
                        })
                }), "circle-color"),
                new PaintProperty(Expression.get("PULSE_COLOR_PROPERTY"), "circle-stroke-color"),
                new PaintProperty(Expression.get("PULSE_RADIUS_PROPERTY"), "circle-radius")
        );
        style.b(pulseLayer);

        SymbolLayer markerLayer = new SymbolLayer("MARKER_LAYER", "MARKER_SOURCE");
        markerLayer.d(
                new LayoutProperty(Expression.get("MARKER_ICON_IMAGE_PROPERTY"), "icon-image"),
                new LayoutProperty(Expression.get("ICON_IMAGE_ANCHOR_PROPERTY"), "icon-anchor"),
                new LayoutProperty(Expression.get("MARKER_ROTATION_PROPERTY"), "icon-rotate"),
                new LayoutProperty(Boolean.TRUE, "icon-allow-overlap"),
                new LayoutProperty(Expression.get("MARKER_LEVEL_PROPERTY"), "symbol-sort-key"),
                new LayoutProperty(Boolean.TRUE, "icon-ignore-placement")
        );
        // Markers show only once the zoom reaches their level
        Expression[] filterArgs = {new Expression("zoom", new Expression[0]), Expression.get("MARKER_LEVEL_PROPERTY")};
        Layer.a();
        ArrayList filter = new ArrayList<>();
        filter.add(">=");
        for (int index = 0; index < 2; index++) {
            Expression arg = filterArgs[index];
            if (arg instanceof LiteralExpression) {
                filter.add(((LiteralExpression) arg).toValue());
            } else {
                filter.add(arg.toArray());
            }
        }
        markerLayer.nativeSetFilter(filter.toArray());
        style.b(markerLayer);
    }

    public final GeoJsonSource createGeoJsonSource(String id) {
        GeoJsonSource source = new GeoJsonSource();
        source.initialize(id, null);
        source.b(FeatureCollection.fromFeatures(new ArrayList()));
        source.setVolatile(Boolean.TRUE);
        this.style.e(source);
        return source;
    }
}
