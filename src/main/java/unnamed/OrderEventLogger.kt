/*
 * Sends order analytics events through the AnalyticsTracker, each an AnalyticsEvent with code 4, a
 * name and a string map tagged with the uid of the order status held in user, or an empty string
 * when user is null. Only sendOrderCancel checks isActive; the other senders filter on the dialog
 * they receive. The class also holds flags and pending values that other screens read and clear.
 */
package unnamed

import android.content.Context

class OrderEventLogger(
    val analytics: AnalyticsTracker,
    val settings: AppInfoProvider,
    val featureFlags: CoroutineDispatchers
) {
    /**
     * This order supplies the uid on every event; while it is null, uid stays empty and isActive
     * returns false.
     */
    var user: OrderStatus? = null

    var orderSession: ResultCallback? = null
    // The trip screen's pay step (DispatchRunnable 13) reads the tracker and the trip under these names.
    val tracker: AnalyticsTracker get() = analytics
    val currentTrip: OrderStatus? get() = user
    var trackEvents: Boolean = true
    var enabled = true

    var showServiceDialog = true
    var showCancelDialog = true
    var showSpeedUpDialog = true
    var showAlreadyLeaving = true
    var pendingDialogCode = ""
    /** The wallet payment button's event is due (sent once until the button goes; CallbackDispatcher 13). */
    var paymentButtonPending = true
    // the reason the order's cancel (CoroutineStepLambda 25) reports, cleared once the cancel is answered.
    var cancelReason: KeyValueItem? = null


    fun sendOrderCancel(orderId: Long?, count: Int?, auction: Boolean) {
        // Nothing is sent unless user is set and not closed; once past this check, orderId and
        // count must be non-null or !! throws.
        if (!isActive()) return
        // linkedMapOf keeps o_id, count_offer, st_auction and uid in insertion order, and auction
        // is sent as "1" or "0".
        analytics.track(
            AnalyticsEvent(
                4,
                "bOrderCancel",
                linkedMapOf(
                    "o_id" to orderId!!.toString(),
                    "count_offer" to count!!.toString(),
                    "st_auction" to (if (auction) "1" else "0"),
                    "uid" to (user?.uid ?: "")
                )
            )
        )
    }

    fun sendAlreadyLeaving(serviceDialog: ServicesDialog?, orderId: Long?, tariffClass: Int?) {
        // Only the IamOut dialog sends an event; for it, orderId must be non-null, while a null
        // tariffClass becomes an empty string.
        if (serviceDialog?.dialogCode == "IamOut") {
            analytics.track(
                AnalyticsEvent(
                    4,
                    "bAlreadyLeaving",
                    mapOf(
                        "oid" to orderId!!.toString(),
                        "tariffClass" to (tariffClass?.toString() ?: ""),
                        "uid" to (user?.uid ?: "")
                    )
                )
            )
        }
    }

    fun isActive(): Boolean {
        // A null user gives null, which is not equal to false, so isActive returns false.
        return user?.isClosed == false
    }

    fun sendServiceDialogNo(ctx: Context, dialog: ServicesDialog?) {
        if (dialog == null) return
        // A SPEED_UP_SEARCH dismissal sends its own event; any other dialog reports its resolved
        // button name, or an empty string.
        if (dialog.dialogCode == "SPEED_UP_SEARCH") {
            analytics.track(AnalyticsEvent(4, "bSpeedUpSearchCancel", mapOf("uid" to (user?.uid ?: ""))))
        } else {
            analytics.track(
                AnalyticsEvent(
                    4,
                    "bServiceDialogNo",
                    mapOf(
                        "name" to (dialog.resolveButtonName(ctx) ?: ""),
                        "uid" to (user?.uid ?: "")
                    )
                )
            )
        }
    }

    fun sendServiceDialogOk(
        ctx: Context,
        dialog: ServicesDialog?,
        currentItems: List<SimpleItem>,
        updatedItems: List<SimpleItem>
    ) {
        if (dialog == null) return

        // Each id is matched by its last occurrence. add_price is "1" when the two values differ,
        // e.g. "100" then "150"; it is "0" when both are absent.
        val oldTip = currentItems.lastOrNull { it.id == 274 }
        val newTip = updatedItems.lastOrNull { it.id == 274 }
        // auction is sent as "1" only when item 594's value is exactly "1".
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
            // The speed-up case stops here, so it never sends bServiceDialogOk.
            return
        }

        // The first LIST-type item in updatedItems supplies sKey and sValue; with no such item,
        // both are empty strings.
        val paymentType = updatedItems.firstOrNull { it.type == FieldType2.LIST }
        analytics.track(
            AnalyticsEvent(
                4,
                "bServiceDialogOk",
                mapOf(
                    "name" to (dialog.resolveButtonName(ctx) ?: ""),
                    "dialogeCode" to (dialog.dialogCode ?: ""),
                    "uid" to (user?.uid ?: ""),
                    "sKey" to (paymentType?.key ?: ""),
                    "sValue" to (if (paymentType != null) paymentType.value else "")
                )
            )
        )
    }
}
