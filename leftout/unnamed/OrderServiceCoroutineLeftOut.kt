/*
 * OrderServiceCoroutine's modes that nothing built constructs (DECISION 2, session 8 order-b):
 * only mode 1 (SwitchboardParts: OrderServiceFragment.setup) is built; mode 0 is back since s20/start-b, the else
 * branch (the denied-order panel) since s21/start-a.
 */
package unnamed

class OrderServiceCoroutineLeftOut {
            2 -> {
                // Options open only while the options button is enabled and the address launcher
                // exists; otherwise the click does nothing.
                if (fragment.binding.bottomPanel.optionsButton.isEnabled) {
                    val launcher = fragment.addressLauncher
                    if (launcher != null) {
                        val viewModel = fragment.viewModel
                        // The current order, passed through clone, is saved under the ORDER_OBJECT
                        // key before the options screen is launched.
                        val orderData = viewModel.userStore.orderState.asStateFlow().value.clone()
                        viewModel.orderStorage.save(orderData, "ORDER_OBJECT")
                        val optionsIntent = ActivityHelpers.createOptionsIntentForFragment(
                            fragment,
                            TariffFilterFunction.needsCarrierChoice(orderData),
                            ArrayList()
                        )
                        (launcher as ActivityResultLauncher<Intent>).launch(optionsIntent)
                    }
                }
            }

            3 -> {
                fragment.orderTracker.logPay()
                // The payment click is logged even when the button is disabled. The panel opens
                // only when the tariffs state is exactly true; otherwise a dialog built with
                // action 7 is shown.
                if (fragment.binding.bottomPanel.paymentButton.isEnabled) {
                    if (fragment.viewModel.tariffsState.value == true) {
                        val viewModel = fragment.viewModel
                        val paymentMethodListener = PaymentMethodListener(fragment)

                        val orderData = viewModel.userStore.orderState.asStateFlow().value
                        val selectedPaymentMethod =
                            if (orderData.paymentInfo != null) PaymentMethodMapper.toPaymentMethod(orderData.paymentInfo!!) else null
                        val tariffs = orderData.getTariffTypeCodes()

                        val fragment2 = PaymentMethodsPanel()
                        fragment2.listener = paymentMethodListener

                        val args = Bundle()
                        args.putParcelable("extraSelectedPaymentMethod", selectedPaymentMethod)
                        args.putIntegerArrayList("extraSelectedTariffs", tariffs)
                        fragment2.arguments = args

                        fragment2.showFragment(fragment.childFragmentManager, "payment_methods")
                    } else {
                        fragment.showDialog(OrderServiceActions(fragment, 7))
                    }
                }
            }

            4 -> {
                fragment.orderTracker.logTime()
                val viewModel = fragment.viewModel
                val serviceListener = OrderServiceListener(fragment)
                val profile = viewModel.profileProvider.current

                // When there is no current profile, the date string and minutes passed to the
                // picker are null.
                val date = (viewModel.orderInteractor as OrderFlowViewModel).parseDate(profile?.dateString)
                val dialog: BaseDialogFragment = ActivityHelpers.createTimePicker(
                    serviceListener,
                    null,
                    date,
                    profile?.dateString,
                    viewModel.mapRepository.state().region?.value,
                    profile?.minutes,
                    null
                )
                dialog.showDialog(fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
            }
}
