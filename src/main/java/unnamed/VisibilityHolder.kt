/*
 * Gson model of one order option, keyed by the capitalised JSON names in each @SerializedName.
 * Every field is nullable and defaults to null, so any of them may be absent. The description
 * property reads the "Rem" key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Required, Min and Max are typed as String, not as numbers or booleans, and
 * canBeUsedForReordering is an Int rather than a Boolean, so callers must parse or compare them
 * themselves.
 */
data class VisibilityHolder(
    @SerializedName("Id")
    val id: Int? = null,
    @SerializedName("Key")
    val key: String? = null,
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Price")
    val price: Double? = null,
    @SerializedName("Type")
    val type: FieldType2? = null,
    @SerializedName("Variants")
    val variants: List<KeyValue>? = null,
    @SerializedName("Rem")
    val description: String? = null,
    @SerializedName("PriceTextTemplate")
    val priceTextTemplate: String? = null,
    @SerializedName("VariantKey")
    val variantKey: String? = null,
    @SerializedName("CanBeUsedForReordering")
    val canBeUsedForReordering: Int? = null,
    @SerializedName("Visible")
    val visible: Boolean? = null,
    @SerializedName("Value")
    val value: String? = null,
    @SerializedName("Hint")
    val hint: String? = null,
    @SerializedName("Required")
    val required: String? = null,
    @SerializedName("Min")
    val min: String? = null,
    @SerializedName("Max")
    val max: String? = null,
    @SerializedName("RestrictionInformationMessage")
    val restrictionInformationMessage: String? = null,
    @SerializedName("DisplayScreen")
    val displayScreen: OptionScreen? = null,
    @SerializedName("VisibilitySettings")
    val visibilitySettings: OptionVisibilitySettingsDto? = null,
    @SerializedName("ShowCurrency")
    val showCurrency: Boolean? = null,
    // Whether the rider has chosen the option in the order draft (OrderFlowViewModel.updateService).
    val selection: Boolean? = null,
) {
    // The order draft's callers read the fields through these names.
    fun id() = id
    fun key() = key
    fun fieldType() = type
    fun values() = variants
    fun optionId() = id
    fun optionValue() = value
    fun visibilityRules() = visibilitySettings
    val selected get() = selection
    val valueRequired get() = required?.let { it == "1" || it.toBoolean() }
    // The options screens (OptionsListView, ServicesDialogFragment, VisibilityResolver) read the
    // option as SimpleItem: its entered text is the value, its rules the visibility settings.
    val text get() = value
    val rules get() = visibilitySettings

    companion object {
        // An option item as the draft's option (OrderFlowViewModel.setServices): the same object.
        @JvmStatic
        fun navigator(item: OptionItemFactory): VisibilityHolder = item
    }
}
