package unnamed

/**
 * Prices stay display strings; equality compares every field, including isSelected.
 */
data class ExtendedCarTariffItem(
   val id: Int,
   val title: String,
   val imageUrl: String,
   val description: List<String>,
   val additionalInfo: String,
   val isDescriptionEnabled: Boolean,
   val price: String,
   val minPrice: String,
   val deliveryTime: Int,
   val isSelected: Boolean,
   val isMultiple: Boolean
) {
    // DiffCallbacks 9 (TariffAdapter2's tariff mode) compares the row under these names (inferred pairing).
    val name get() = title
    val checked get() = isSelected
    val enabled get() = isMultiple
    val amount get() = price
}
