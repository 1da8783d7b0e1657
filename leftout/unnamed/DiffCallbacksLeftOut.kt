/*
 * The kinds of DiffCallbacks that nothing in the tree constructs, moved here verbatim: 1 (addresses,
 * built only by the SECONDARY static nothing reads; Address has no id), 2 (rows with
 * quick replies) and 5 (payment choices, with a fourth kind declared nowhere). Left out of the
 * build (see the README's list of pending files).
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import unnamed.MenuEntry as Type2
import unnamed.FieldChange2 as StatusPayload
import unnamed.FieldChange as StatePayload
import unnamed.BooleanChange as CheckedPayload
import unnamed.IntChange as NumberPayload

internal class DiffCallbacksLeftOut(val type: Int) {
    fun areItemsTheSame(item1: Any, item2: Any): Boolean {
        return when (type) {
            1 -> {
                item1 as Address
                item2 as Address
                item1.id == item2.id && item1.title == item2.title
            }
            2 -> {
                item1 as Row
                item2 as Row
                when {
                    // Rows of different subclasses, or of any other Row subclass, never match.
                    item1 is IdRow && item2 is IdRow -> item1.id == item2.id
                    item1 is QuickReplyItem && item2 is QuickReplyItem -> item1.text == item2.text
                    else -> false
                }
            }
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
                    // These two subclasses carry no key here, so any two of the same class count
                    // as the same item.
                    item1 is ChangeThird && item2 is ChangeThird || item1 is ChangeFourth && item2 is ChangeFourth -> true
                    else -> false
                }
            }
            else -> false
        }
    }

    fun getChangePayload(item1: Any, item2: Any): Any? {
        return when (type) {
            5 -> {
                item1 as Change
                item2 as Change
                val list = ArrayList<Any>()
                if (item1.isSelected != item2.isSelected) {
                    list.add(SelectedPayload(item2.isSelected))
                }
                // Empty becomes null, so an unchanged selection reports no payload.
                if (!list.isEmpty()) list else null
            }
            else -> null
        }
    }

    fun areContentsTheSame(item1: Any, item2: Any): Boolean {
        return when (type) {
            1 -> (item1 as Address) == (item2 as Address)
            2 -> (item1 as Row).key == (item2 as Row).key
            5 -> (item1 as Change) == (item2 as Change)
            else -> false
        }
    }
}
