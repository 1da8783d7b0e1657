package unnamed

import android.view.View
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import com.priravik.priravik.feature.order_service.OrderServiceFragment

/**
 * RecreateOptionsDialog's observers of its view model (RecreateOptionsViewModel), by kind: 0 the
 * delivery info block, 1 the option rows, 2 the footer's visibility, 3 an option's file changed
 * (the rows are drawn again), 4 an intent to start through the dialog's launcher, 5 close.
 */
class RecreateOptionsAction(val dialog: RecreateOptionsDialog, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val binding = dialog.binding
        when (kind) {
            0 -> {
                val info = value as DeliveryInfo?
                binding.deliveryOptions.visibility = if (info != null) View.VISIBLE else View.GONE
                binding.deliveryInfo.setText(info?.text)
            }
            1 -> {
                val options = (value as List<*>?).orEmpty().filterIsInstance<VisibilityHolder>()
                val container = binding.options
                container.removeAllViews()
                val factory = OptionViewFactory(dialog.requireContext(), dialog.layoutInflater, OptionsActivityCallback(dialog, 1))
                options.forEachIndexed { index, option ->
                    container.addView(factory.createView(container, option, option.selected == true, false, index < options.size - 1))
                }
            }
            2 -> (value as? Boolean)?.let { ViewUtils.setVisible(binding.footer.root, it) }
            3 -> dialog.viewModel.currentOptions.value = dialog.viewModel.currentOptions.value
            4 -> dialog.resultLauncher?.launch(value)
            5 -> dialog.dismiss()
        }
    }
}

/**
 * An option row switched on or off in an options screen: the option, with that choice, takes its
 * place in the screen's list (kind 1 RecreateOptionsDialog's current options, kind 3
 * AdditionalOptionsActivity's options group, which then refreshes, kind 29 OrderServiceFragment's
 * order draft services).
 */
class OptionsActivityCallback(val target: Any, val kind: Int) : OptionChangedListener {
    override fun invoke(option: VisibilityHolder, selected: Boolean) {
        // A ticked option's value is "1", an unticked one's none (as the first commit's option toggle, ActionClickListener2 3):
        // the order requests send only options with a value.
        val changed = option.copy(selection = selected, value = if (selected) "1" else null)
        fun replace(list: List<Any?>?) = list.orEmpty().map { if ((it as? VisibilityHolder)?.id == option.id) changed else it }
        when (kind) {
            1 -> {
                val viewModel = (target as RecreateOptionsDialog).viewModel
                viewModel.currentOptions.value = replace(viewModel.currentOptions.value)
            }
            3 -> {
                val viewModel = (target as AdditionalOptionsActivity).viewModel
                viewModel.optionsGroup = AdditionalOptionsViewModel.Group(replace(viewModel.optionsGroup?.options()))
                viewModel.refresh()
            }
            29 -> {
                // The service screen's draft: the option's selection and value replace the service
                // of its id (as OrderFlowViewModel.updateService).
                val store = (target as OrderServiceFragment).addressViewModel.orderRepository as OrderStateStoreImpl
                store.execute(ItemsAction(store, replace(store.currentOrder().services), 0))
            }
        }
    }
}

/**
 * RecreateOptionsDialog's action button: the options, comment and other phone go back to the
 * dialog's caller as a fragment result under the dialog's name, with the keys the dialog reads its
 * arguments by, and the dialog closes (inferred; nothing reads the result: no listener takes the dialog's name).
 */
class ActionButtonCallbacks(val dialog: RecreateOptionsDialog) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        val options = dialog.viewModel.currentOptions.value.orEmpty().filterIsInstance<VisibilityHolder>()
        val result = android.os.Bundle().apply {
            putParcelableArrayList("extraOptions", ArrayList(options.map { ParcelableOption(it) }))
            putString("extraComment", dialog.binding.footer.comment.text?.toString())
            putString("extraOtherPhone", dialog.viewModel.otherPhone.value)
        }
        dialog.parentFragmentManager.setFragmentResult("RecreateOptionsDialog", result)
        dialog.dismiss()
    }
}

/** RecreateOptionsDialog's footer contact picker (kind 29): the first commit's ThunkDispatcher, whose last branch takes any selector past 28. */
typealias DialogFooterHandler = ThunkDispatcher

/** RecreateOptionsDialog's other-phone field (kind 10): its text is the view model's other phone. */
class DialogTextWatcher(val dialog: RecreateOptionsDialog, val kind: Int) : android.text.TextWatcher {
    /** The first commit's watcher of the same (dialog, kind): its else kind reports the typed phone. */
    private val watcher = MultiTextWatcher(dialog, kind)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = watcher.onTextChanged(s, start, before, count)

    override fun afterTextChanged(s: android.text.Editable?) {
        dialog.viewModel.otherPhone.value = s?.toString()
    }
}

/** AdditionalOptionsActivity's footer fields (kind 0 the other phone, 1 the comment): the text goes to the view model. */
class AdditionalOptionsTextWatcher(val activity: AdditionalOptionsActivity, val kind: Int) : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: android.text.Editable?) {
        val text = s?.toString()
        when (kind) {
            0 -> activity.viewModel.typedPhone = text
            else -> activity.viewModel.typedComment = text
        }
    }
}

/**
 * AdditionalOptionsActivity's price button (kind 3): the options are confirmed; the screen closes
 * with RESULT_OK and onPause saves the choice (inferred, as its observer 0 closes).
 */
class PriceButtonHandler(val activity: AdditionalOptionsActivity, val kind: Int) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        activity.setResult(-1)
        activity.finish()
    }
}
