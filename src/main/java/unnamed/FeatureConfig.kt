package unnamed

/**
 * The app's feature configuration (FeatureFlags.getConfig): the order form's switches and the
 * address screen's map texts, season theme and default location. A missing value counts as off.
 */
data class FeatureConfig(
    val autoOpenFirstPoint: Boolean? = null,
    val autoPickup: Boolean? = null,
    val restrictionCheckEnabled: Boolean? = null,
    val mapStyle: MapStyle? = null,
    val seasonTheme: SeasonTheme = SeasonTheme(""),
    val defaultLocation: GeoPoint? = null,
    /** Card binding offered on the payment account screen (PaymentAccountViewModel; ALLOW_CARDS_BINDING). */
    val isCardBindingEnabled: Boolean? = null,
)

/** The title and subtitle shown over the address screen's map. */
data class MapStyle(val title: String?, val subtitle: String?)

/** The season's theme; id "SNOW" shows snow. */
data class SeasonTheme(val id: String) {
    // The theme's code, as the map screens compare it (OrderMapViewModel, AddressSearchCoroutine).
    val code: String get() = id
}

/** Whether the saved-address list shows when the first point, or any other point, is edited. */
data class AddressListSettings(val showForFirstPoint: Boolean, val showForOtherPoints: Boolean)
