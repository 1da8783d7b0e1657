/*
 * Refills an OrderFlowViewModel from a past order. When an OrderStatus is given, it resets the
 * view, marks it prefilled and restored, then pushes tariffs, delivery info, order fields, visible
 * options, payment method, comment and other phone into it, and clears the extra info. With no
 * OrderStatus it does nothing and returns null.
 */
package unnamed

import android.text.Html

class LoadHistoryJob(
    private val historyProvider: OrderStatus?,
    private val view: OrderFlowViewModel,
    private val fromBegin: Boolean,
    private val isHistory: Boolean,
) {
    suspend operator fun invoke(): Unit? =
        historyProvider?.let { history ->
            view.reset()
            with(view) {
                isPrefilled = true
                isRestored = true
            }
            // Each field is copied with status "History", and null entries stay null. The list is
            // reversed unless fromBegin is true, so with fromBegin false the fields [a, b, c]
            // reach setOrderFields as [c, b, a].
            val statuses = ArrayList(history.getOrderFields().map { it?.copy(status = "History") })
            if (!fromBegin) {
                statuses.reverse()
            }
            val repository = view.repository
            ViewModelOwner.applyItems(view, repository.selectItems(repository.loadItems(), history.getTariffs()), null, isHistory, 4)
            view.eventLiveData.execute(DispatchTask(19, view.eventLiveData, history.getAdvancedDeliveryInfo()))
            view.setOrderFields(statuses)

            view.eventLiveData.execute(
                VisibleOptionsUpdate(
                    view.eventLiveData,
                    history.getVisibleOptions(false),
                    false
                )
            )

            val paymentResult = view.routeOptionsResolver.selectPaymentMethod(history.getAccount(), history.getPaymentType())
            // The payment method is set only from a Failure2 result; any other result sets it to
            // null.
            view.setPaymentMethod((paymentResult as? Failure2)?.value)
            // getRem wins over getRemString. The chosen text is parsed as HTML and flattened to
            // plain text, so <b>x</b> becomes x.
            view.setComment((history.getRem() ?: history.getRemString())?.let { Html.fromHtml(it, 0) }?.toString())
            view.setOtherPhone(history.getOtherPhone())
            view.setExtraInfo(null)
        }
}
