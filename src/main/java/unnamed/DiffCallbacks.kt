/*
 * Compares list items for RecyclerView's DiffUtil, with one callback class serving many item kinds
 * chosen by the integer type passed to the constructor. DiffUtil first asks areItemsTheSame to
 * pair old and new items, then areContentsTheSame for each pair. It calls getChangePayload for
 * pairs whose contents differ, so only the changed parts are rebound. Each branch casts both
 * arguments to the kind for its type, so a list holding any other class fails with
 * ClassCastException. A generic factory below builds a callback straight from two comparison
 * lambdas.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import unnamed.FieldChange2
import unnamed.FieldChange
import unnamed.BooleanChange
import unnamed.IntChange
import unnamed.SelectionPayload
import unnamed.NamePayload
import unnamed.PricePayload

// type selects which kind of item this callback compares
class DiffCallbacks(val type: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Shared instances for type 0 (ItemKey lists) and type 1 (Address lists); every other type is
     * built with DiffCallbacks(type).
     */
    companion object {
        @JvmField
        val PRIMARY: DiffCallbacks = DiffCallbacks(0)
        @JvmField
        val SECONDARY: DiffCallbacks = DiffCallbacks(1)
    }

    /**
     * Identity is usually an id, key or name, so a pair counted as the same item is then checked
     * for content changes instead of being removed and reinserted.
     */
    override fun areItemsTheSame(item1: Any, item2: Any): Boolean {
        return when (type) {
            0 -> (item1 as ItemKey).key == (item2 as ItemKey).key
            1 -> {
                item1 as Address
                item2 as Address
                // Addresses match only when both id and title agree, so a renamed address is
                // treated as a new row.
                item1.id == item2.id && item1.title == item2.title
            }
            2 -> {
                item1 as Row
                item2 as Row
                // Only IdRow pairs and QuickReplyItem pairs can match; any other Row subclass, or
                // a mix of the two, is never the same item.
                when {
                    item1 is IdRow && item2 is IdRow -> item1.id == item2.id
                    item1 is QuickReplyItem && item2 is QuickReplyItem -> item1.text == item2.text
                    else -> false
                }
            }
            3 -> (item1 as Label).subtitle == (item2 as Label).subtitle
            4 -> (item1 as Status2).value == (item2 as Status2).value
            5 -> {
                item1 as Change
                item2 as Change
                when {
                    item1 is CardItem && item2 is CardItem -> {
                        item1.paymentId == item2.paymentId && item1.bindingId == item2.bindingId
                    }
                    item1 is SbpOption && item2 is SbpOption -> {
                        item1.paymentId == item2.paymentId && item1.bindingId == item2.bindingId
                    }
                    // ChangeThird and ChangeFourth carry no identity here: any two items of the
                    // same one of these classes count as one item.
                    item1 is ChangeThird && item2 is ChangeThird || item1 is ChangeFourth && item2 is ChangeFourth -> true
                    else -> false
                }
            }
            6 -> {
                item1 as Tag
                item2 as Tag
                item2.name == item1.name
            }
            7 -> (item1 as ChatMessageUi).id == (item2 as ChatMessageUi).id
            8 -> {
                item1 as Item
                item2 as Item
                item2.type == item1.type
            }
            9 -> (item1 as ExtendedCarTariffItem).id == (item2 as ExtendedCarTariffItem).id
            10 -> {
                item1 as Entry
                item2 as Entry
                // Blank text never matches, even against the same blank text, so blank entries are
                // always removed and inserted rather than updated.
                item1.text == item2.text && !item1.text.isBlank() && !item2.text.isBlank()
            }
            11 -> (item1 as Pair<*, *>).first == (item2 as Pair<*, *>).first
            12 -> (item1 as Compare).isSameAsReverse(item2 as Compare)
            13 -> (item1 as MenuEntry).type == (item2 as MenuEntry).type
            14 -> (item1 as Diff).isSameAsReverse(item2 as Diff)
            15 -> (item1 as Cell).field.key == (item2 as Cell).field.key
            16 -> (item1 as Cell2).field.id == (item2 as Cell2).field.id
            17 -> (item1 as Flag).name == (item2 as Flag).name
            18 -> (item1 as Badge).value == (item2 as Badge).value
            19 -> (item1 as Marker).value == (item2 as Marker).value
            20 -> (item1 as DetailsItem).id == (item2 as DetailsItem).id
            else -> {
                item1 as Variant
                item2 as Variant
                if (item1 is Primary && item2 is Primary) {
                    item1.value == item2.value
                } else {
                    item1 is Secondary && item2 is Secondary
                }
            }
        }
    }

    /**
     * Returns a payload only for types 4, 5, 7, 9, 10, 12, 14, 15, 16, 17 and 20. The rest fall
     * through to the ItemCallback default, which gives null and leads to a full rebind.
     */
    override fun getChangePayload(item1: Any, item2: Any): Any? {
        return when (type) {
            4 -> {
                item1 as Status2
                item2 as Status2
                // The payload is the new enabled Boolean itself, not a wrapper, and it is null
                // when only other fields changed.
                if (item1.enabled != item2.enabled) item2.enabled else null
            }
            5 -> {
                item1 as Change
                item2 as Change
                val list = ArrayList<Any>()
                if (item1.isSelected != item2.isSelected) {
                    list.add(SelectedPayload(item2.isSelected))
                }
                // An empty list becomes null, so a change outside isSelected rebinds the whole
                // row.
                if (!list.isEmpty()) list else null
            }
            7 -> {
                item1 as ChatMessageUi
                item2 as ChatMessageUi
                // Unlike types 5, 15 and 16, an empty list is returned as is rather than null when
                // neither status nor state changed.
                buildList<Any> {
                    if (item1.status != item2.status) {
                        add(FieldChange2(item2.status))
                    }
                    if (item1.state != item2.state) {
                        add(FieldChange(item2.state))
                    }
                }
            }
            9 -> {
                item1 as ExtendedCarTariffItem
                item2 as ExtendedCarTariffItem
                buildList<Any> {
                    val name = item2.name
                    if (item1.name != name || item1.description != item2.description) {
                        add(NamePayload(name, name))
                    }
                    if (item1.checked != item2.checked || item1.enabled != item2.enabled) {
                        add(FlagsPayload(item2.checked, item2.enabled))
                    }
                    // The amount payload is skipped for a blank name, even when the amount
                    // changed.
                    if (!name.isBlank()) {
                        if (item1.amount != item2.amount) {
                            add(AmountPayload(item2.amount))
                        }
                    }
                }
            }
            10 -> {
                item1 as Entry
                item2 as Entry
                // Type 10 sends the constant true as its payload whenever selection flips.
                if (item1.selected != item2.selected) true else null
            }
            12 -> (item1 as Compare).compareChanges(item2 as Compare)
            14 -> (item1 as Diff).changesFrom(item2 as Diff)
            15 -> {
                item1 as Cell
                item2 as Cell
                val list = ArrayList<Any>()
                if (item1.checked != item2.checked) {
                    list.add(BooleanChange(item2.checked))
                }
                if (item1.number != item2.number) {
                    list.add(IntChange(item2.number))
                }
                // Example: a Cell going from checked=false, number=2 to checked=true, number=3
                // yields [BooleanChange(true), IntChange(3)].
                if (!list.isEmpty()) list else null
            }
            16 -> {
                item1 as Cell2
                item2 as Cell2
                val list = ArrayList<Any>()
                if (item1.enabled != item2.enabled) {
                    list.add(SelectionPayload(item2.enabled))
                }
                if (item1.text != item2.text) {
                    list.add(NamePayload(item2.text))
                }
                if (item1.count != item2.count) {
                    list.add(PricePayload(item2.count))
                }
                if (!list.isEmpty()) list else null
            }
            17 -> {
                item1 as Flag
                item2 as Flag
                if (item1.checked != item2.checked) item2.checked else null
            }
            20 -> {
                item1 as DetailsItem
                item2 as DetailsItem
                buildList<Any> {
                    val name = item2.name
                    val amount = item2.amount
                    if (item1.name != name || item1.description != item2.description) {
                        add(NamePayload(name, name))
                    }
                    if (item1.checked != item2.checked || item1.enabled != item2.enabled) {
                        add(FlagsPayload(item2.checked, item2.enabled))
                    }
                    // Here the amount payload needs only a non-null name, whereas type 9 requires
                    // a non-blank one.
                    if (name != null && item1.amount != amount) {
                        add(AmountPayload(amount))
                    }
                }
            }
            else -> super.getChangePayload(item1, item2)
        }
    }

    /**
     * Decides whether content is unchanged. Several types check only some fields. For example,
     * type 10 ignores text and type 11 checks only second.
     */
    override fun areContentsTheSame(item1: Any, item2: Any): Boolean {
        return when (type) {
            0 -> (item1 as ItemKey) == (item2 as ItemKey)
            1 -> (item1 as Address) == (item2 as Address)
            // Row contents are compared by key alone, so changes in other fields do not trigger a
            // rebind.
            2 -> (item1 as Row).key == (item2 as Row).key
            3 -> {
                item1 as Label
                item2 as Label
                // Label content ignores any fields besides text and subtitle.
                item1.text == item2.text && item1.subtitle == item2.subtitle
            }
            4 -> (item1 as Status2) == (item2 as Status2)
            5 -> (item1 as Change) == (item2 as Change)
            6 -> (item1 as Tag) == (item2 as Tag)
            7 -> (item1 as ChatMessageUi) == (item2 as ChatMessageUi)
            8 -> (item1 as Item) == (item2 as Item)
            9 -> (item1 as ExtendedCarTariffItem) == (item2 as ExtendedCarTariffItem)
            10 -> (item1 as Entry).selected == (item2 as Entry).selected
            11 -> (item1 as Pair<*, *>).second == (item2 as Pair<*, *>).second
            12 -> (item1 as Compare).isSameAs(item2 as Compare)
            13 -> (item1 as MenuEntry) == (item2 as MenuEntry)
            14 -> (item1 as Diff).isSameAs(item2 as Diff)
            15 -> {
                item1 as Cell
                item2 as Cell
                item1.checked == item2.checked && item1.text == item2.text && item1.number == item2.number
            }
            16 -> {
                item1 as Cell2
                item2 as Cell2
                item1.hint == item2.hint && item1.count == item2.count && item1.text == item2.text && item1.enabled == item2.enabled
            }
            17 -> (item1 as Flag) == (item2 as Flag)
            18 -> (item1 as Badge) == (item2 as Badge)
            19 -> (item1 as Marker) == (item2 as Marker)
            20 -> (item1 as DetailsItem) == (item2 as DetailsItem)
            else -> {
                item1 as Variant
                item2 as Variant
                if (item1 is Primary && item2 is Primary) {
                    item1 == item2
                } else {
                    item1 is Secondary && item2 is Secondary
                }
            }
        }
    }
}

/** A diff callback from its two comparisons (ParcelDeliveryTariffItem's rows). */
fun <T : Any> DiffCallbacks(itemsTheSame: (T, T) -> Boolean, contentsTheSame: (T, T) -> Boolean): DiffUtil.ItemCallback<T> =
    object : DiffUtil.ItemCallback<T>() {
        // Both checks delegate to the lambdas. With no getChangePayload override, every change is
        // delivered without a payload.
        override fun areItemsTheSame(oldItem: T, newItem: T) = itemsTheSame(oldItem, newItem)
        override fun areContentsTheSame(oldItem: T, newItem: T) = contentsTheSame(oldItem, newItem)
    }
