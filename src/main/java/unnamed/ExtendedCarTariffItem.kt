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

    // TariffOptionsViewModel builds the row from a car tariff under these names:
    // the name and price are the row's title and price, the ui settings' subtitle and options its
    // additional info and description; the rest is held as given.
    var subtitle: String = ""
    var options: List<String> = listOf()
    var color: String = ""
    var category: String = ""
    var priority: Int = 0
    var isPreselected: Boolean = false
    var showWeightFirst: Boolean = false

    constructor(
        tariffId: Int,
        name: String,
        subtitle: String,
        options: Collection<String>,
        color: String,
        isSelected: Boolean,
        category: String,
        price: String,
        priority: Int,
        isPreselected: Boolean,
        showWeightFirst: Boolean,
    ) : this(tariffId, name, "", options.toList(), subtitle, options.isNotEmpty(), price, price, 0, isSelected, false) {
        this.subtitle = subtitle
        this.options = options.toList()
        this.color = color
        this.category = category
        this.priority = priority
        this.isPreselected = isPreselected
        this.showWeightFirst = showWeightFirst
    }
}
