package unnamed

/** A row of a diffed list. */
interface DiffItem

/** A row of the payment bindings list (SbpBindingUI): how the list's diff compares two rows. */
interface BindingItem : DiffItem, SbpBindingItem {
    fun areContentsTheSame(other: DiffItem): Boolean

    fun getChangePayload(other: DiffItem): Any?

    fun hasSameBindingId(other: DiffItem): Boolean
}

/** What changed on an SBP binding row that only moved in selection or loading. */
data class SbpBindingPayload(val isLoading: Boolean, val isSelected: Boolean, val bindingId: Long)
