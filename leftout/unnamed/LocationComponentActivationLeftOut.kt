/*
 * The rest of LocationComponentActivation.activate (after the style flow's collector), moved here verbatim:
 * it copies MapLibre 13.7.1's LocationComponentOptions.createFromAttributes and its builder copy, and
 * LocationComponent.activateLocationComponent/applyStyle on the component's private members (isComponentInitialized,
 * options, locationLayerController, locationCameraController, locationAnimatorCoordinator, staleStateManager,
 * compassEngine), which no public or same-package call reaches; the project's overrides stand inside it (no pulse,
 * no stale state, compass animation, IconSecondary tint, then 15 fps, camera NONE, render COMPASS). Those overrides
 * and the activation stand in LocationComponentActivation.activate through MapLibre's public API
 * (LocationComponentOptions.toBuilder, activateLocationComponent, setMaxAnimationFps, setCameraMode, setRenderMode);
 * this copy of the library's internals stays out of the build.
 */
package unnamed

import android.content.Context
import android.hardware.SensorManager
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the location component's style attributes into options, overrides a few of them, and
 * applies the result to map.locationComponent. The first call builds the component's renderer,
 * camera handler, animator, compass sensor and stale-state timer; every call then pushes the
 * options into those parts and sets update interval, frame rate and modes.
 */
class LocationComponentActivationLeftOut {
    suspend fun activate(scope: CoroutineScope) {
        val context = locationState.mapView.context

        // The tint comes from a colour resource, and the copy step below applies it to both the
        // foreground and bearing icons in place of any tint read from indices 15 and 8.
        val defaultLocationColor = context.getColor(com.pyaterochka.client.R.color.IconSecondary)
        // The numeric indices read below are positions in MapStyleables.locationComponent,
        // resolved against the maplibre_LocationComponent style. The array must be recycled once
        // every read is done, which the also block does.
        val attrsTypedArray = context.obtainStyledAttributes(
            com.pyaterochka.client.R.style.maplibre_LocationComponent,
            MapStyleables.locationComponent
        )

        // Values set before the attribute reads are fallbacks: enableStaleState and
        // staleStateTimeout keep true and 30000 unless indices 11 and 32 are present, while the
        // scales and padding set here are always replaced further down.
        val locationComponentOptions = LocationOptionsBuilder().apply {
            enableStaleState = true
            staleStateTimeout = 30000L
            maxZoomIconScale = 1.0f
            minZoomIconScale = 0.6f
            padding = LocationOptions.defaultPadding
            // getResourceId yields -1 when the attribute has no resource, so any drawable field
            // here can hold -1 instead of a resource id.
            foregroundDrawable = attrsTypedArray.getResourceId(12, -1)
            // Tint colours are assigned only when the attribute is present, so an absent tint
            // keeps the builder's default rather than the -1 fallback passed to getColor.
            if (attrsTypedArray.hasValue(15)) {
                foregroundTintColor = attrsTypedArray.getColor(15, -1)
            }
            backgroundDrawable = attrsTypedArray.getResourceId(3, -1)
            if (attrsTypedArray.hasValue(6)) {
                backgroundTintColor = attrsTypedArray.getColor(6, -1)
            }
            foregroundDrawableStale = attrsTypedArray.getResourceId(13, -1)
            if (attrsTypedArray.hasValue(14)) {
                foregroundStaleTintColor = attrsTypedArray.getColor(14, -1)
            }
            backgroundDrawableStale = attrsTypedArray.getResourceId(4, -1)
            if (attrsTypedArray.hasValue(5)) {
                backgroundStaleTintColor = attrsTypedArray.getColor(5, -1)
            }
            bearingDrawable = attrsTypedArray.getResourceId(7, -1)
            if (attrsTypedArray.hasValue(8)) {
                bearingTintColor = attrsTypedArray.getColor(8, -1)
            }
            if (attrsTypedArray.hasValue(11)) {
                enableStaleState = attrsTypedArray.getBoolean(11, true)
            }
            if (attrsTypedArray.hasValue(32)) {
                // The integer is the delay later given to sendEmptyMessageDelayed, so it is in
                // milliseconds; it is widened to Long, e.g. 45000 becomes 45000L, and stays 30000L
                // when index 32 is absent.
                staleStateTimeout = attrsTypedArray.getInteger(32, 30000).toLong()
            }
            gpsDrawable = attrsTypedArray.getResourceId(16, -1)
            // getDimension returns a pixel value scaled by the display metrics, and 0 when index
            // 10 is unset.
            val elevationValue = attrsTypedArray.getDimension(10, 0.0f)
            // accuracyColor has no hasValue guard, so a missing attribute gives -1, which as an
            // ARGB int is opaque white.
            accuracyColor = attrsTypedArray.getColor(2, -1)
            accuracyAlpha = attrsTypedArray.getFloat(0, 0.15f)
            elevation = elevationValue
            trackingGesturesManagement = attrsTypedArray.getBoolean(34, false)
            // When index 35 or 36 is unset, the threshold falls back to the matching dimension
            // resource, which is also in pixels.
            trackingInitialMoveThreshold = attrsTypedArray.getDimension(
                35,
                context.resources.getDimension(com.pyaterochka.client.R.dimen.maplibre_locationComponentTrackingInitialMoveThreshold)
            )
            trackingMultiFingerMoveThreshold = attrsTypedArray.getDimension(
                36,
                context.resources.getDimension(com.pyaterochka.client.R.dimen.maplibre_locationComponentTrackingMultiFingerMoveThreshold)
            )
            // The elements come from indices 18, 20, 19 and 17 in that order and are later passed
            // positionally as padding[0] to padding[3], so reordering them changes which argument
            // each value becomes.
            padding = intArrayOf(
                attrsTypedArray.getInt(18, 0),
                attrsTypedArray.getInt(20, 0),
                attrsTypedArray.getInt(19, 0),
                attrsTypedArray.getInt(17, 0)
            )
            // getString returns null when the attribute is unset, so layerAbove and layerBelow may
            // be null.
            layerAbove = attrsTypedArray.getString(21)
            layerBelow = attrsTypedArray.getString(22)
            // These reads replace the 0.6 and 1.0 set at the top and use the same values as their
            // defaults.
            val minScale = attrsTypedArray.getFloat(24, 0.6f)
            val maxScale = attrsTypedArray.getFloat(23, 1.0f)
            minZoomIconScale = minScale
            maxZoomIconScale = maxScale
            // The multiplier defaults to 1.1 when index 33 is absent; it is read back later as
            // durationMultiplier for the animator.
            trackingAnimationDurationMultiplier = attrsTypedArray.getFloat(33, 1.1f)
            compassAnimationEnabled = attrsTypedArray.getBoolean(9, true)
            accuracyAnimationEnabled = attrsTypedArray.getBoolean(1, true)
            // This value is copied into the second builder and then forced to false there.
            pulseEnabled = attrsTypedArray.getBoolean(28, false)
            pulseFadeEnabled = attrsTypedArray.getBoolean(29, true)
            if (attrsTypedArray.hasValue(26)) {
                pulseColor = attrsTypedArray.getColor(26, -1)
            }
            pulseSingleDuration = attrsTypedArray.getFloat(27, 2300.0f)
            pulseMaxRadius = attrsTypedArray.getFloat(31, 35.0f)
            pulseAlpha = attrsTypedArray.getFloat(25, 1.0f)
        }.also {
            // Recycling happens in also, after apply has finished every read and before build, so
            // no read touches the recycled array.
            attrsTypedArray.recycle()
        }.build()

        // Copies the attribute options and overrides stale state, pulse and tint settings
        val builder = LocationOptionsBuilder().apply {
            // Each field of the built options is copied into a fresh builder, so the overrides at
            // the end start from the attribute values.
            accuracyAlpha = locationComponentOptions.accuracyAlpha
            accuracyColor = locationComponentOptions.accuracyColor
            backgroundDrawableStale = locationComponentOptions.backgroundDrawableStale
            backgroundStaleName = locationComponentOptions.backgroundStaleName
            foregroundDrawableStale = locationComponentOptions.foregroundDrawableStale
            foregroundStaleName = locationComponentOptions.foregroundStaleName
            gpsDrawable = locationComponentOptions.gpsDrawable
            gpsName = locationComponentOptions.gpsName
            foregroundDrawable = locationComponentOptions.foregroundDrawable
            foregroundName = locationComponentOptions.foregroundName
            backgroundDrawable = locationComponentOptions.backgroundDrawable
            backgroundName = locationComponentOptions.backgroundName
            bearingDrawable = locationComponentOptions.bearingDrawable
            bearingName = locationComponentOptions.bearingName
            bearingTintColor = locationComponentOptions.bearingTintColor
            foregroundTintColor = locationComponentOptions.foregroundTintColor
            backgroundTintColor = locationComponentOptions.backgroundTintColor
            foregroundStaleTintColor = locationComponentOptions.foregroundStaleTintColor
            backgroundStaleTintColor = locationComponentOptions.backgroundStaleTintColor
            elevation = locationComponentOptions.elevation
            enableStaleState = locationComponentOptions.enableStaleState
            staleStateTimeout = locationComponentOptions.staleStateTimeout
            padding = locationComponentOptions.padding
            maxZoomIconScale = locationComponentOptions.maxZoomIconScale
            minZoomIconScale = locationComponentOptions.minZoomIconScale
            trackingGesturesManagement = locationComponentOptions.trackingGesturesManagement
            trackingInitialMoveThreshold = locationComponentOptions.trackingInitialMoveThreshold
            trackingMultiFingerMoveThreshold = locationComponentOptions.trackingMultiFingerMoveThreshold
            trackingMultiFingerProtectedMoveArea = locationComponentOptions.trackingMultiFingerProtectedMoveArea
            layerAbove = locationComponentOptions.layerAbove
            layerBelow = locationComponentOptions.layerBelow
            trackingAnimationDurationMultiplier = locationComponentOptions.trackingAnimationDurationMultiplier
            compassAnimationEnabled = locationComponentOptions.compassAnimationEnabled
            accuracyAnimationEnabled = locationComponentOptions.accuracyAnimationEnabled
            pulseEnabled = locationComponentOptions.pulseEnabled
            pulseFadeEnabled = locationComponentOptions.pulseFadeEnabled
            pulseColor = locationComponentOptions.pulseColor
            pulseSingleDuration = locationComponentOptions.pulseSingleDuration
            pulseMaxRadius = locationComponentOptions.pulseMaxRadius
            pulseAlpha = locationComponentOptions.pulseAlpha

            // These assignments follow the copies, so they win. For example, a true pulseEnabled
            // read from index 28 is replaced by false here, and both tints become
            // defaultLocationColor whatever indices 15 and 8 held.
            pulseEnabled = false
            enableStaleState = false
            compassAnimationEnabled = true
            foregroundTintColor = defaultLocationColor
            bearingTintColor = defaultLocationColor
        }

        val options = builder.build()

        // padding is read once and reused by both padding calls on componentMap.
        val padding = options.padding
        val styleFullyLoaded = mapStyle.isFullyLoaded
        if (styleFullyLoaded) {
            val component = map.locationComponent
            val componentMap = component.map
            // The multiplier is read once, so the setup block and the update path give the
            // animator the same value.
            val durationMultiplier = options.trackingAnimationDurationMultiplier
            // First activation sets up the layer, camera, animation, compass and stale state parts
            if (!component.initialized) {
                // The flag is set before any setup step, so later calls skip this block and go
                // straight to the update path.
                component.initialized = true
                if (!styleFullyLoaded) {
                    Failures.illegalState("Style is invalid, provide the most recently loaded one.")
                    return
                }
                component.options = options
                // The listeners are registered only inside this block, so repeated activations do
                // not add them twice.
                componentMap.addOnMapClickListener(component.clickListener)
                componentMap.addOnMapLongClickListener(component.longClickListener)
                component.layerRenderer = LocationLayerRenderer(
                    component.map,
                    mapStyle,
                    LocationSourceProvider(16),
                    LocationFeatureProvider(),
                    LocationBitmapProvider(context, 1),
                    options,
                    component.renderModeListener
                )
                component.cameraHandler = LocationCameraHandler(
                    context,
                    component.map,
                    component.transform,
                    component.trackingListener,
                    options,
                    component.invalidateListener
                )
                val projection = componentMap.c
                // AnimatorFactory and AnimatorSetFactory are lazily created singletons: the first
                // activation stores an instance, and later components reuse it.
                var animatorFactory = AnimatorFactory.instance
                if (animatorFactory == null) {
                    animatorFactory = AnimatorFactory(17)
                    AnimatorFactory.instance = animatorFactory
                }
                var animatorSetFactory = AnimatorSetFactory.instance
                if (animatorSetFactory == null) {
                    animatorSetFactory = AnimatorSetFactory(17)
                    AnimatorSetFactory.instance = animatorSetFactory
                }
                val animator = LocationAnimator(projection, animatorFactory, animatorSetFactory)
                component.animator = animator
                animator.durationMultiplier = durationMultiplier
                // getSystemService can return null; the compass sensor is created only when both
                // services are present, and otherwise compassSensor is not assigned here.
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                if (windowManager != null && sensorManager != null) {
                    component.compassSensor = CompassSensor(windowManager, sensorManager)
                }
                // The timer is built from the same options object and is reconfigured on every
                // call in the update path below.
                component.staleStateTimer = StaleStateTimer(component.staleListener, options)
                if (padding != null) {
                    componentMap.n(padding[0], padding[1], padding[2], padding[3])
                }
                component.setRenderMode(18)
                component.setCameraMode(8)
                component.start()
            }
            // This runs on the first call and on every later one; the options are stored again
            // even when the setup block has just stored the same object.
            component.checkActivated()
            component.options = options
            // The options reach the renderer, camera handler, stale timer and animator only when
            // componentMap.g() is non-null; otherwise only the stored options change.
            if (componentMap.g() != null) {
                component.layerRenderer.applyOptions(options)
                component.cameraHandler.applyOptions(options)
                val staleStateTimer = component.staleStateTimer
                val staleStateEnabled = options.enableStaleState
                // With stale state on, updateState reapplies the timer's current stale flag.
                // Turning it off clears the handler's pending messages and reports not stale, but
                // only if it was on before, which is why enabled is written after this check.
                if (staleStateEnabled) {
                    staleStateTimer.updateState(staleStateTimer.stale)
                } else if (staleStateTimer.enabled) {
                    staleStateTimer.handler.removeCallbacksAndMessages(null)
                    staleStateTimer.listener.onStaleStateChange(false)
                }
                staleStateTimer.enabled = staleStateEnabled
                val delayedTimer = component.staleStateTimer
                // A pending message with what 1 is reposted with the full new delay, counted from
                // now; if nothing is pending, nothing is scheduled.
                // removeCallbacksAndMessages(null) clears every callback and message on that
                // handler.
                delayedTimer.delay = options.staleStateTimeout
                val handler = delayedTimer.handler
                if (handler.hasMessages(1)) {
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(1, delayedTimer.delay)
                }
                val animator = component.animator
                animator.durationMultiplier = durationMultiplier
                animator.compassAnimationEnabled = options.compassAnimationEnabled
                animator.accuracyAnimationEnabled = options.accuracyAnimationEnabled
                // The builder sets pulseEnabled to false, so with these options the else branch
                // cancels the animator with code 9 and hides the pulsing circle.
                if (options.pulseEnabled) {
                    component.startPulsing()
                } else {
                    component.animator.cancelAnimator(9)
                    component.layerRenderer.renderer.setPulsingCircleVisible(false)
                }
                // Padding is reapplied on every update, not only at first activation.
                if (padding != null) {
                    componentMap.n(padding[0], padding[1], padding[2], padding[3])
                }
            }
            component.checkActivated()
            // Each setter is preceded by checkActivated; the 0L update interval, the 15 fps cap
            // and both modes are applied on every call, after the options have been pushed.
            component.updateInterval = 0L
            component.checkActivated()
            component.animator.maxAnimationFps = 15
            component.setCameraMode(8)
            component.setRenderMode(4)
        } else {
            Failures.illegalArgument(
                "Style in LocationComponentActivationOptions isn't fully loaded. Wait for the map" +
                        " to fully load before passing the Style object to LocationComponentActivationOptions."
            )
        }
    }
}
