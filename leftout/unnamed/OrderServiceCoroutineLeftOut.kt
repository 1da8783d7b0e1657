/*
 * OrderServiceCoroutine's modes that nothing built constructs (DECISION 2, session 8 order-b):
 * only mode 1 (SwitchboardParts: OrderServiceFragment.setup) is built; mode 0 is back since s20/start-b, the else
 * branch (the denied-order panel) since s21/start-a, modes 2 (the options) and 3 (the payment methods) since s24/sta
 * (the footer's taps through changeStep). Mode 4 (the time picker) stays: its answer is the built SideEffectSuspendLambda
 * 9 (the service screen's picked time into its order; nothing constructs it), so it needs OrderServiceListener
 * (DeniedOrderListener) as an OnCancelCallback whose onTimeSelected launches that, OrderFlowViewModel.parseDate
 * (= orderDate), the profile's dateString/minutes (the city's time zone and minimum pre-order minutes: the stored User
 * holds neither; the session answer has timeZoneId) and mapRepository.state().region (the stored city's name).
 */
package unnamed

class OrderServiceCoroutineLeftOut {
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
