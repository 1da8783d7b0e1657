package unnamed

/**
 * Prices stay display strings; equality compares every field, including isSelected.
 */
data class ExtendedCarTariffItem(
   @JvmField
   val id: Int,
   @JvmField
   val title: String,
   @JvmField
   val imageUrl: String,
   @JvmField
   val description: List<String>,
   @JvmField
   val additionalInfo: String,
   @JvmField
   val isDescriptionEnabled: Boolean,
   @JvmField
   val price: String,
   @JvmField
   val minPrice: String,
   @JvmField
   val deliveryTime: Int,
   @JvmField
   val isSelected: Boolean,
   @JvmField
   val isMultiple: Boolean
) {
    // DiffCallbacks 9 (TariffAdapter2's tariff mode) compares the row under these names (inferred pairing).
    val name get() = title
    val checked get() = isSelected
    val enabled get() = isMultiple
    val amount get() = price
}
