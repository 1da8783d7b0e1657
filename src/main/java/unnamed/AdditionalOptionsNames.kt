package unnamed

import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity

/** The switches AdditionalOptionsActivity reads through FeatureToggles.get; each is the system parameter of its name (inferred keys). */
enum class Feature(val key: String) {
    CONTACT_PICKER("CONTACT_PICKER"),
    /** The HTTP client's cache switch (DispatchLambda 5): on, the app's OkHttp client keeps no cache. */
    NO_HTTP_CACHE("NO_HTTP_CACHE"),
    /** The map hides the rider's location puck (SuspendActionContinuation 6). */
    HIDE_LOCATION_PUCK("HIDE_LOCATION_PUCK")
}

/** The system parameters ensureReady took from the app graph; null before that. */
private var readyToggles: FeatureToggles? = null

/** A switch's value, null while the system parameters are not ready. */
fun FeatureToggles.Companion.get(feature: Feature): Boolean? = readyToggles?.getBoolean(feature.key, false)

/** AdditionalOptionsActivity makes the system parameters ready before it reads a switch; its view model gets the app graph. */
fun AdditionalOptionsActivity.ensureReady() {
    viewModel.appComponent = (applicationContext as ComponentHolder).getComponent() as AppComponent
    if (readyToggles == null) {
        readyToggles = ((applicationContext as ComponentHolder).getComponent() as AppComponent).featureTogglesProvider.get()
    }
}

/** An option row as the order keeps it (OPTIONS; the order's setOptions takes the option holders themselves). */
typealias SelectedOption = VisibilityHolder

fun CompatUtils.toSavedOption(option: SelectedOption): Any? = option
