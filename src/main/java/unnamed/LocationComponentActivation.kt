/*
 * Sets up the MapLibre map for the location screen in one suspending pass. It waits for the map,
 * registers move, click, camera-move and style-finished listeners that feed locationState, and
 * starts collecting the locale flow in the caller's scope. It then suspends again until a style
 * loads from the configured, alternative or debug-overridden URL, or from the fallback. It
 * rewrites the label text of name layers to prefer the locale's language, starts collecting the
 * style flow, and activates the location component. The steps run strictly in order, and
 * activation comes last because it takes the loaded style.
 */
package unnamed

import android.webkit.URLUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.LocationComponentOptions
import org.maplibre.android.location.modes.CameraMode
import org.maplibre.android.location.modes.RenderMode
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression as StyleExpression
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer
import java.util.Locale
import unnamed.MapController
import unnamed.MapReadyCallback

/**
 * offsetX, offsetY and extent are packed into a four-value array for the map wait callback and are
 * also copied into bearingValues, with 0 in the second slot.
 */
class LocationComponentActivation(
    private val locationState: LocationActivationState,
    private val styleConfig: MapStyleConfig,
    private val offsetX: Int,
    private val offsetY: Int,
    private val extent: Int
) {
    suspend fun activate(scope: CoroutineScope) {
        val offsetElevation = intArrayOf(offsetX, 0, offsetY, extent)
        val mapHolder = locationState.mapHolder
        val style = styleConfig.style
        val view = mapHolder.view as MapView
        // This suspends until MapWaitCallback resumes cont with the map from getMapAsync;
        // cancelling the caller cancels the wait.
        val map = suspendCancellableCoroutine<MapLibreMap> { cont ->
            val callback = MapWaitCallback(mapHolder, style, offsetElevation, cont)
            view.getMapAsync(callback)
        }

        // These listeners stay registered on the map and view after this method returns; none of
        // them is removed here.
        val styleLoaded = LocationStyleListener(locationState)
        map.addOnMoveListener(styleLoaded)
        val cameraDidChange = LocationCameraListener(locationState, map)
        map.addOnMapClickListener(cameraDidChange)
        val styleLoadedListener = StyleLoadingListener(locationState, map)
        map.addOnCameraMoveListener(styleLoadedListener)
        val draw = LocationMoveListener(locationState)
        locationState.mapView.addOnDidFinishLoadingStyleListener(draw)
        // The order matches offsetElevation: offsetX, 0, offsetY, extent.
        locationState.bearingValues[0] = offsetX.toDouble()
        locationState.bearingValues[1] = 0.0
        locationState.bearingValues[2] = offsetY.toDouble()
        locationState.bearingValues[3] = extent.toDouble()
        // launchIn starts a collector in the caller's scope, and its Job is not kept, so
        // collection runs until that scope is cancelled.
        locationState.localeFlow.source
            .onEach(LocaleCollector(locationState, map))
            .launchIn(scope)

        val localeSettings = locationState.appSettings.loadLocaleSettings()

        // Loads the map style, preferring the alternative or overridden URL when configured
        val styleLoader = locationState.styleLoader
        var styleUrl = styleConfig.styleUrl
        val alternativeStyleUrl = styleConfig.alternativeStyleUrl
        // This suspends until the style callback or the fallback listener resumes cont with a
        // MapController.
        val loadedStyle = suspendCancellableCoroutine<MapController> { cont ->
            if (styleLoader.appSettings.useAlternativeStyle()) {
                styleUrl = alternativeStyleUrl
            }
            val fallback = StyleFallbackListener(styleLoader, map, cont)
            // The fallback listener is registered only when the toggle is explicitly false; a null
            // setting leaves it unregistered.
            if (DebugSettings.get(StyleFallbackToggle) == false) {
                styleLoader.mapView.addOnDidFailLoadingMapListener(fallback)
            }
            // A non-blank debug override wins over both the configured and the alternative URL; a
            // blank one is ignored.
            val overrideUrl = DebugSettings.get(StyleUrlOverride)?.takeUnless { it.isBlank() }
            if (overrideUrl != null) {
                styleUrl = overrideUrl
            }
            // An invalid URL never reaches setStyle; the fallback is loaded instead.
            if (!URLUtil.isValidUrl(styleUrl)) {
                fallback.loadFallback()
            } else {
                val styleCallback = MapReadyCallback(map, styleLoader, cont, fallback, 0)
                val styleBuilder = Style.Builder()
                styleBuilder.fromUri(styleUrl)
                map.setStyle(styleBuilder, styleCallback)
            }
        }

        val locale = Locale(localeSettings.language, localeSettings.country)
        val mapStyle = loadedStyle.mapStyle
        // A blank settings language falls back to the device locale. For example, ru yields
        // coalesce(get name_ru, get name), so a feature with no name_ru field still shows name.
        var language: String? = locale.language
        if (language == null || language.isBlank()) {
            language = null
        }
        if (language == null) {
            language = Locale.getDefault().language
        }
        val nameExpression = if (language != null && !language.isBlank()) {
            StyleExpression(
                "coalesce",
                *arrayOf(StyleExpression.get("name_$language"), StyleExpression.get("name"))
            )
        } else {
            StyleExpression.get("name")
        }
        // Only symbol layers whose id is poi or ends with _names, ignoring case, get the new text
        // field; every other layer keeps its own.
        mapStyle.layers
            .filter { layer -> layer.id == "poi" || layer.id.endsWith("_names", ignoreCase = true) }
            .mapNotNull { layer -> layer as? SymbolLayer }
            .forEach { layer -> layer.setProperties(PropertyFactory.textField(nameExpression)) }

        locationState.styleFlow.source
            .onEach(StyleFlowCollector(loadedStyle))
            .launchIn(scope)

        // The location component: the style's attributes with no pulse, no stale state, compass animation and the
        // IconSecondary tint, activated on the loaded style; then 15 fps, no engine, camera NONE and render COMPASS.
        val context = locationState.mapView.context
        val defaultLocationColor = context.getColor(com.pyaterochka.client.R.color.IconSecondary)
        val options = LocationComponentOptions.createFromAttributes(context, com.pyaterochka.client.R.style.maplibre_LocationComponent)
            .toBuilder()
            .pulseEnabled(false)
            .enableStaleState(false)
            .compassAnimationEnabled(true)
            .foregroundTintColor(defaultLocationColor)
            .bearingTintColor(defaultLocationColor)
            .build()
        val component = map.locationComponent
        // Activation uses the style loaded above; with the default location engine switched off,
        // the component has no engine of its own supplying locations.
        component.activateLocationComponent(
            LocationComponentActivationOptions.builder(context, mapStyle)
                .locationComponentOptions(options)
                .useDefaultLocationEngine(false)
                .build()
        )
        // These setters run after activation, because the component rejects them before it is
        // activated.
        component.setMaxAnimationFps(15)
        component.cameraMode = CameraMode.NONE
        component.renderMode = RenderMode.COMPASS
    }

}
