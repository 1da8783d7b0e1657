/*
 * OrderPanelCoroutine4.invokeSuspend modes 0, 1, 2, 4 and else, lines unchanged (DECISION 2):
 * only mode 3 is built (SwitchboardParts: OrderPanelFragment.bindCost); these read members that exist nowhere.
 */
package unnamed

class OrderPanelCoroutine4LeftOut {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                if (fragment.binding.detailsButton.isEnabled) {
                    fragment.detailsResultLauncher?.launch(fragment.orderViewModel.detailsRequest(fragment))
                }
                return Unit
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                if (fragment.binding.detailsField.isEnabled) {
                    fragment.detailsResultLauncher?.launch(fragment.orderViewModel.detailsRequest(fragment))
                }
                return Unit
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                // Analytics is logged on every tap, even when the button is disabled.
                fragment.analytics().logPaymentMethods()
                if (fragment.binding.paymentButton.isEnabled) {
                    // A null or false authorization value counts as unauthorized, so the
                    // authorization panel is shown with an OrderPanelAction instead of the sheet.
                    val authorized = fragment.orderViewModel.isAuthorized.value as Boolean?
                    if (authorized != true) {
                        fragment.showAuthorizationPanel(OrderPanelAction(fragment, 10))
                    } else {
                        val sheet: BaseBottomSheetDialogFragment =
                            fragment.orderViewModel.paymentMethodsDialog(PaymentMethodListener(fragment))
                        // The sheet is added to the child fragment manager under the tag
                        // payment_methods, the same tag mode 4 uses.
                        sheet.showFragment(fragment.childFragmentManager, "payment_methods")
                    }
                }
                return Unit
            }
            // Same flow as mode 2, but gated on the payment field and using a
            // PaymentSelectionListener.
            4 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                fragment.analytics().logPaymentMethods()
                if (fragment.binding.paymentField.isEnabled) {
                    val authorized = fragment.orderViewModel.isAuthorized.value as Boolean?
                    if (authorized != true) {
                        fragment.showAuthorizationPanel(OrderPanelAction(fragment, 11))
                    } else {
                        val sheet: BaseBottomSheetDialogFragment =
                            fragment.orderViewModel.paymentMethodsDialog(PaymentSelectionListener(fragment, 1))
                        sheet.showFragment(fragment.childFragmentManager, "payment_methods")
                    }
                }
                return Unit
            }
            else -> {
                // The remaining mode opens a time picker seeded from the current order.
                ResultChecks.throwOnFailure(result)
                fragment.analytics().logTime()
                val viewModel = fragment.orderViewModel
                val listener = TimeOnOrderListener(fragment)
                val order = viewModel.checkPaymentAvailability.current
                val checkoutInfo = viewModel.fetchCheckoutInfo
                val orderTime = order?.timeText
                // The checkout fetcher derives the start time from the order's time text. With no
                // current order, both time arguments start from null.
                val startTime: Date? = (checkoutInfo as CheckoutInfoFetcher).startTimeFor(orderTime)
                val shownTime = order?.timeText
                // A route without a source passes null as the uid.
                val source = viewModel.routeProvider.currentRoute().source
                val dialog: BaseDialogFragment = ActivityHelpers.createTimePicker(
                    listener,
                    null,
                    startTime,
                    shownTime,
                    source?.uid,
                    order?.timeFlags,
                    null
                )
                // Shown in the child fragment manager under the FRAGMENT_DIALOG_TAG tag.
                dialog.showFragment(fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                return Unit
            }

            // Modes 0 and 1 differ only in which view must be enabled, the button or the field,
            // before the details request is launched; a null launcher skips the launch.
}
