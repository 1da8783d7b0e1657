package unnamed

/**
 * The settings a map view was opened with; MapReadyCallback hands them to the MapController it
 * builds. Nothing reads a member of it yet.
 */
class MapConfig
