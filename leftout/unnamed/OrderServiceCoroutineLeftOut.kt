/*
 * OrderServiceCoroutine's modes that nothing built constructs (DECISION 2, session 8 order-b):
 * only mode 1 (SwitchboardParts: OrderServiceFragment.setup) is built; mode 0 is back since s20/start-b, the else
 * branch (the denied-order panel) since s21/start-a, modes 2 (the options) and 3 (the payment methods) since s24/sta
 * (the footer's taps through changeStep). Mode 4 (the time picker) stays: it needs OrderServiceListener
 * (DeniedOrderListener) as an OnCancelCallback whose onTimeSelected puts the time into the service order,
 * OrderFlowViewModel.parseDate, the profile's dateString/minutes (User holds neither) and mapRepository.state().region.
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
