package unnamed

import android.content.Intent

/*
 * What MultiTaskHandler's isMultiPointAvailable (kind 9) and applyOptionValue read and no file of the commit holds,
 * plain from their lines: nothing builds kind 9 or calls applyOptionValue. Imported in MultiTaskHandler under the names its
 * lines use where a built name has another shape (RoutePoints is the drawn route's polyline, the built OptionItem's value
 * is nullable).
 */

/** An order's route: its points and the extra points by index. */
interface OrderRoute {
    val points: List<RoutePoint>
    val extraPoints: Map<Int, Any?>
}

/** The route's points, collected (imported as RoutePoints). */
object RoutePointCollector {
    fun collect(route: OrderRoute, separator: String): List<RoutePoint> = route.points
}

interface SettingsProvider {
    fun getSettings(): MultiPointSettings?
}

interface MultiPointSettings {
    val multiPointEnabled: Boolean?
}

/** An option's value and the text shown for it (imported as OptionItem). */
data class OptionValueItem(val value: String, val displayValue: String) {
    companion object {
        /** The option with [value] and [displayValue]; the mask keeps no meaning here. */
        fun withValue(option: OptionValueItem, value: String, displayValue: String, mask: Int) =
            option.copy(value = value, displayValue = displayValue)
    }
}

interface OptionValueEditor {
    fun applyOptionValue(option: OptionValueItem, value: String?): OptionValueItem
}

interface OptionValueListener {
    fun onOptionChanged(option: OptionValueItem)
}

/** The actions an order link opens with: a view of the app's own link (the first is the one used). */
object IntentActions {
    val actions: List<String> = listOf(Intent.ACTION_VIEW)
}
