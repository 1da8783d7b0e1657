package unnamed;

import org.maplibre.geojson.Feature;

/** Turns one map object (a marker) into the GeoJSON feature its source shows. */
public interface FeatureMapper {
    Feature toFeature(Object o);
}
