/*
 * Row model for a parcel tariff list, whose diff callback matches rows by code and compares
 * contents by full equality.
 */
package unnamed

data class ParcelDeliveryTariffItem(val name: String, val description: String, val price: String, val isSelected: Boolean, val code: String) {
    companion object {
        val DIFF_CALLBACK = DiffCallbacks<ParcelDeliveryTariffItem>(
                itemsTheSame = { old, new -> old.code == new.code },
                contentsTheSame = { old, new -> old == new }
        )
    }
}
