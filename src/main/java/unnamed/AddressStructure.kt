package unnamed

/**
 * An address's "address_structure" as the address analytics send it (OrderTracker, OrderPanelCoroutine,
 * AddressSelectionViewModel): the parts the address has, by name, in a fixed order (no
 * first-commit format for it).
 */
object AddressFormatter {
    fun structure(address: Address?): String {
        if (address == null) return ""
        return listOfNotNull(
            "city".takeIf { address.cityId != null || !address.cityName.isNullOrEmpty() },
            "street".takeIf { !address.street.isNullOrEmpty() },
            "house".takeIf { !address.house.isNullOrEmpty() },
            "entrance".takeIf { !address.entrance.isNullOrEmpty() },
            "object".takeIf { address.objectId != null },
            "location".takeIf { address.location != null },
        ).joinToString(",")
    }
}

fun Address.addressStructure(): String = AddressFormatter.structure(this)

/** EditTripAnalytics' name for [AddressFormatter.structure]. */
object AddressStructureFormatter {
    fun format(address: Address?): String = AddressFormatter.structure(address)
}
