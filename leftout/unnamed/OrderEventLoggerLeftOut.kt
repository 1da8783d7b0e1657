/*
 * OrderEventLogger's members that no file uses and whose types exist nowhere in the tree (lead's
 * DECISION 2): the orderSession field (ResultCallback) and sendServiceDialogOk (the services dialog's
 * items as SimpleItem/ItemType), moved here verbatim. Left out of the build (see the README's list of
 * pending files).
 */
package unnamed

import android.content.Context

internal class OrderEventLoggerLeftOut(val analytics: AnalyticsTracker) {
    var user: OrderStatus? = null

    var orderSession: ResultCallback? = null

    fun sendServiceDialogOk(
        ctx: Context,
        dialog: ServicesDialog?,
        currentItems: List<SimpleItem>,
        updatedItems: List<SimpleItem>
    ) {
        if (dialog == null) return

        // If several items share an id, the last one wins. add_price is "1" whenever the two
        // values differ, which includes the item being present in only one list.
        val oldTip = currentItems.lastOrNull { it.id == 274 }
        val newTip = updatedItems.lastOrNull { it.id == 274 }
        val isAuction = updatedItems.lastOrNull { it.id == 594 }

        if (dialog.dialogCode == "SPEED_UP_SEARCH") {
            analytics.track(
                AnalyticsEvent(
                    4,
                    "bSpeedUpSearchOk",
                    mapOf(
                        "add_price" to (if (oldTip?.value != newTip?.value) "1" else "0"),
                        "auction" to (if (isAuction?.value == "1") "1" else "0"),
                        "uid" to (user?.uid ?: "")
                    )
                )
            )
            // Speed-up dialogs send only their own event and never also send bServiceDialogOk.
            return
        }

        // The first LIST item supplies sKey and sValue. With no such item, both are empty strings.
        val paymentType = updatedItems.firstOrNull { it.type == ItemType.LIST }
        analytics.track(
            AnalyticsEvent(
                4,
                "bServiceDialogOk",
                mapOf(
                    "name" to (dialog.resolveButtonName(ctx) ?: ""),
                    "dialogeCode" to (dialog.dialogCode ?: ""),
                    "uid" to (user?.uid ?: ""),
                    "sKey" to (paymentType?.key?.name ?: ""),
                    "sValue" to (if (paymentType != null) paymentType.value else "")
                )
            )
        )
    }
}
