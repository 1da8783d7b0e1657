/*
 * Applies one observed value to a CitySelectFragment, chosen by kind. Kind 0 takes a Boolean that
 * shows or hides the spinner and adds or removes its click listener. Kind 1 takes a nullable
 * Country and shows its name. Any other kind takes a nullable LocationModel and stores it as the
 * view model's selection.
 */
package unnamed

import android.view.View
// The chooser's tap of kind 10 is ClickHandler's (the city list's country chooser).
import unnamed.ClickHandler as FragmentClickListener

class SpinnerStateUpdater(
    val owner: CitySelectFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        val fragment = owner
        when (kind) {
            0 -> {
                val isVisible = state as Boolean
                fragment.spinnerBinding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
                // The listener is cleared when the spinner is hidden, so a hidden spinner never
                // keeps a stale handler.
                fragment.spinnerBinding.spinnerText.setOnClickListener(
                    if (isVisible) FragmentClickListener(fragment, 10) else null
                )
            }
            1 -> {
                val country = state as CountryInfo?
                fragment.spinnerBinding.spinnerText.visibility = if (country != null) View.VISIBLE else View.GONE
                fragment.spinnerBinding.spinnerText.text = country?.name
            }
            else -> {
                val selectedItem = state as LocationModel?
                val adapter = fragment.cityAdapter
                val selectedItemId = selectedItem?.id

                // A new id, or an id of 0, stores the id and rebuilds the item list. Any other
                // case only notifies, so re-selecting the same item skips the reorder.
                if (adapter.selectedId != selectedItemId || selectedItemId == 0) {
                    adapter.selectedId = selectedItemId

                    // moveSelectedToFront works on a fresh copy, so the list held before is
                    // untouched until the copy replaces items.
                    val updatedItems = ArrayList(adapter.items).also(adapter::moveSelectedToFront)
                    adapter.items = updatedItems
                    adapter.notifyChanged()
                } else {
                    adapter.notifyChanged()
                }
            }
        }
    }
}
