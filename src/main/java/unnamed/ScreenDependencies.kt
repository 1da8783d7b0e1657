/*
 * Holds six mutable dependency slots that start null and are assigned after construction, so
 * readers must handle null; the kind argument is not kept.
 */
package unnamed

/** The dependencies AppComponent2.screenDependencies() fills in after construction. */
class ScreenDependencies(kind: Int) {
    @JvmField var stringResolver: LocalizedStringResolver? = null
    @JvmField var preferenceStore: PreferenceStore? = null
    @JvmField var sourcePair: DataSourceRepository? = null
    @JvmField var eventTracker: EventTracker? = null
    @JvmField var routeRepository: RouteRepository? = null
    @JvmField var featureFlags: FeatureFlags? = null
}
