/*
 * Turns an address list, two request flags and the selected address into a PanelStateHolder for
 * the suggested-addresses panel. invoke copies its four arguments into a fresh instance and then runs
 * invokeSuspend at once. That order matters, because invokeSuspend reads the fields and requires
 * addresses to be non-null. The body drops the selected address and maps each remaining one to an
 * AddressItem. It then caps the list by the remote setting and by the quick-preview flag in the
 * saved state.
 */
package unnamed

import android.graphics.Color

/** The stored rider (getSettings), its city's id, an address's name (its title) and the saved state's values, as this file reads them. */
private fun CredentialsStore.current() = getSettings()
private val Address.name get() = title
private val androidx.lifecycle.SavedStateHandle.d: Map<String, Any?> get() = keys().associateWith { get<Any?>(it) }

/** Builds the suggested-addresses panel state from the address list, flags and the selected address. */
class OrderAddressesSuspend(
    val viewModel: OptionsViewModel,
    completion: SuspendLambdaBase?
) : SuspendLambdaBase(5, completion), Function5<Any?, Any?, Any?, Any?, SuspendLambdaBase?, Any?> {

    var addresses: List<Address>? = null
    var needSuggestions = false
    var selectedAddress: Address? = null
    var showSuggested = false

    override fun invokeSuspend(result: Any?): Any? {
        // Fails if j was not given a list.
        val rawAddresses: Iterable<Address> = addresses!!
        val isNeedShowSuggestions = needSuggestions
        val selected = selectedAddress
        val expandSuggestions = showSuggested
        val activeCityId = viewModel.repository.current().location?.placeId

        // Drop the currently selected address
        val visible = rawAddresses.filterNot { a ->
            selected != null && a.id == selected.id && a.name == selected.name
        }

        // The main line stays empty for addresses in the active city; a bad color string gives 0.
        val addressItemsList = ArrayList<AddressItem>(visible.size)
        for (addr in visible) {
            // The title is kept only when the address's city differs from the active city. When
            // both city IDs are null they compare equal, so the main line stays empty.
            val shortAddress = if (addr.cityId != activeCityId) addr.title else null
            val primary = shortAddress ?: ""
            val secondary = addr.subtitle ?: ""
            val colorStr = addr.color ?: ""
            val color = try {
                Color.parseColor(colorStr)
            } catch (_: Throwable) {
                0
            }
            addressItemsList.add(
                AddressItem(
                    addressMain = primary,
                    subtitleText = secondary,
                    subtitleColor = color,
                    address = addr
                )
            )
        }

        // Suggestions are shown only when the setting allows it and they are requested, at most three.
        val isNeedSuggests = viewModel.config.getBoolean("NEED_SHOW_SUGGESTED_ADDRESSES_ON_CREATE_ORDER", false)
        // For example, with six visible items, the setting on and showSuggested true, take(3)
        // keeps three. If either the setting or showSuggested is false, the result is an empty
        // list.
        var effectiveList: List<AddressItem>? =
            if (isNeedSuggests && expandSuggestions) addressItemsList else null
        var suggestedAddresses = effectiveList?.take(3) ?: emptyList()

        val isQuickAddresses = (viewModel.savedStateHandle.d["QUICK_ADDRESSES_PREVIEW"] ?: false) as Boolean
        // With three suggestions and no quick preview this gives true. With a single suggestion,
        // or with quick preview on, it gives false.
        val addressesVerified = !isQuickAddresses && suggestedAddresses.size >= 2

        return PanelStateHolder(
            expandSuggestions && isNeedShowSuggestions,
            suggestedAddresses,
            addressesVerified
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: SuspendLambdaBase?): Any? {
        // Arguments map in this order: list, needSuggestions, selected address, showSuggested.
        val c = OrderAddressesSuspend(viewModel, p5)
        c.addresses = p1 as List<Address>?
        c.needSuggestions = p2 as Boolean
        c.selectedAddress = p3 as Address?
        c.showSuggested = p4 as Boolean
        return c.invokeSuspend(Unit)
    }
}
