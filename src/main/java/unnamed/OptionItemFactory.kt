package unnamed

/**
 * An order option as the order screens hand it on (OrderFlowController's services, the delivery
 * options panel's pick): the draft's option itself (VisibilityHolder), whose id, selection and
 * value the draft takes over.
 */
typealias OptionItemFactory = VisibilityHolder

/** The draft's option as an option item: the same object. */
fun VisibilityHolder.toOptionItem(): OptionItemFactory = this

/** What the draft asks of an option (OrderFlowViewModel.changedServices / selectedServices). */
object OptionChecks {
    /** An option keeps its default while it has no value of its own (inferred). */
    @JvmStatic
    fun isDefault(option: OptionItemFactory, value: String?): Boolean = value.isNullOrBlank()

    /** An option counts as selected only when the rider chose it. */
    @JvmStatic
    fun isSelected(option: OptionItemFactory): Boolean = option.selection == true
}
