package unnamed

import android.os.Parcelable

// Item and payload types DiffCallbacks compares, with the members its kinds (in brackets) read.

/** [0] An entry identified by its key; content compares by equals. */
interface ItemKey {
    val key: Any?
}

/** [3] A row with a text and a subtitle. */
interface Label {
    val text: CharSequence?
    val subtitle: CharSequence?
}

/** [4] A selectable card entry (SuggestCardPaymentPanel's suggested cards; ClickHandler2 11 posts its ids). */
interface Status2 : Parcelable {
    val value: Any?
    val enabled: Boolean
    fun isSelected(): Boolean
    fun bindingId(): Long?
    fun paymentId(): Int?
}

/** [12] Items that compare themselves: same entry, same content, and the change payload. */
interface Compare {
    fun isSameAsReverse(other: Compare): Boolean
    fun isSameAs(other: Compare): Boolean
    fun compareChanges(other: Compare): Any?
}

/** [14] The chat message list's items, comparing themselves as [Compare] does. */
interface Diff {
    fun isSameAsReverse(other: Diff): Boolean
    fun isSameAs(other: Diff): Boolean
    fun changesFrom(other: Diff): Any? = null
}

/**
 * [15] A tariff category chip of the order panel (ViewTypeAdapter 5): [category] identifies it
 * ([field].key = its id), [title] its name, [flag] whether it is the selected one ([checked]),
 * [count] how many of its tariffs are picked ([number]); these two change in place.
 */
class Cell(
    @JvmField val category: TariffCategory?,
    @JvmField val title: String?,
    @JvmField val flag: Boolean,
    @JvmField val count: Int
) : ItemKey {
    override val key: Any? get() = category?.id ?: title
    val field: ItemKey get() = this
    val checked: Boolean get() = flag
    val text: CharSequence? get() = title
    val number: Int get() = count
}

/** [17] A named switch. */
interface Flag {
    val name: String?
    val checked: Boolean
}

/** [18] A badge, identified by its value. */
interface Badge {
    val value: Any?
}

/** [19] A marker, identified by its value. */
interface Marker {
    val value: Any?
}

/**
 * [20] A tariff row of the tariffs panel: the row its view model builds (TariffsPanelViewModel.loadTariffItems),
 * which its actions read and hand back (TariffsPanelActions, CoroutineStepLambda 6); [id] is the tariff id its info
 * screen opens with. The diff reads its title, selection, availability and price under these names.
 */
typealias DetailsItem = TariffItem

val TariffItem.name get() = title
val TariffItem.checked get() = isSelected
val TariffItem.enabled get() = isAvailable
val TariffItem.amount get() = priceText

/** [21] The ticket list's rows (ViewTypeAdapter 8): a [Primary] entry with its value (a ticket), or a [Secondary] one (a header). */
interface TicketListItem : BindableItem
typealias Variant = TicketListItem

data class Primary(val value: Any?) : Variant

interface Secondary : Variant

/** Change payloads: each carries the new item's value of the field that changed. */
data class SelectedPayload(val selected: Boolean)

/** A chat message's new state (applied to every message holder). */
data class FieldChange(@JvmField val value: Any?)

/** A chat message's new delivery status (applied to outgoing message holders only). */
data class FieldChange2(@JvmField val value: Any?)

data class NamePayload(@JvmField val name: String?, @JvmField val title: String?) : TariffPayload {
    constructor(name: String?) : this(name, name)
}

data class FlagsPayload(val checked: Boolean, val enabled: Boolean)

data class AmountPayload(val amount: Any?)

/** Tariff category row changes (ViewTypeAdapter kind 5): the checked flag or the count. */
sealed class CategoryChange

data class BooleanChange(@JvmField val value: Boolean) : CategoryChange()

data class IntChange(@JvmField val value: Int) : CategoryChange()

data class TextPayload(@JvmField val text: Any?)

/** A row compared by its type alone (DiffCallbacks 8, ActivityHelpers.cachePool): the first commit's ButtonModel and the menu's link rows (ViewTypeAdapter 3). */
interface Item {
    val type: Any?
}
