package unnamed

import javax.inject.Provider

/**
 * The tariffs panel's analytics (TariffsPanelViewModel): events go to [tracker] with the user's id.
 * The toggle event is named after its call (no first-commit name for it).
 */
class TariffAnalytics(@JvmField val tracker: AnalyticsTracker, private val userId: Provider<String>) {
    fun uid(): String = userId.get()

    fun trackTariffToggle(tariffId: Int, selectedIds: List<Int>, isSelected: Boolean) =
        tracker.track(
            AnalyticsEvent(
                "bTariffToggle",
                mapOf("id_tariff" to tariffId, "selected" to selectedIds.joinToString(","), "checked" to isSelected, "uid" to uid())
            )
        )
}
