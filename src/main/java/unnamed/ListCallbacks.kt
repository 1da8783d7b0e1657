package unnamed

/**
 * The row comparisons of the address list (SettingMarker.submit): kind 4 tells whether two rows
 * stand for the same address, any other kind whether they show the same.
 */
class ListCallbacks(private val kind: Int) : (Any?, Any?) -> Boolean {
    override fun invoke(old: Any?, new: Any?): Boolean =
        if (kind == 4) (old as AddressItem).address.placeId == (new as AddressItem).address.placeId && old.address.fullAddress == new.address.fullAddress
        else old == new
}
