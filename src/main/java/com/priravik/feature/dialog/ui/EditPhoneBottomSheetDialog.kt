/*
 * A bottom sheet for editing a phone number, configured through editPhoneArgs before its view is
 * created and dismissed at once when that config is null. onViewCreated expands the sheet and
 * applies the config's cancelability, header text, hint, error and action label. It also connects
 * the view model's phone value and the field's focus and action callbacks to the binding. The view
 * model and the binding are both delegates that resolve on first access. Cancel launches a task on
 * the IO dispatcher in the lifecycle scope, while detach launches one in GlobalScope.
 */
package com.priravik.feature.dialog.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.PhoneEditText
import com.priravik.feature.widget.TextAccentButton
import unnamed.AppLog
import unnamed.CoroutineLauncher
import unnamed.BindingAction
import unnamed.BindingRunnable
import unnamed.CoroutineHelper
import unnamed.DialogHeaderBinding
import unnamed.EditConfigTask
import unnamed.EditDialogBinding
import unnamed.EditPhoneDialogJob as EditPhoneDialogTask
import unnamed.EditTextConfig
import unnamed.FragmentViewBindingDelegate
import unnamed.EditPhoneViewModel
import unnamed.ObserverAdapter
import unnamed.PhoneActionCallbacks
import unnamed.PhoneFocusListener
import unnamed.SheetCallback

class EditPhoneBottomSheetDialog : Hilt_EditPhoneBottomSheetDialog() {

    /**
     * Created on first access by the viewModels() delegate and scoped to this fragment.
     */
    val viewModel: EditPhoneViewModel by viewModels()
    /**
     * Resolved through the delegate on first access, so it must not be read before the view
     * exists.
     */
    val viewBinding: EditDialogBinding by FragmentViewBindingDelegate(this, 6)

    var editPhoneArgs: EditTextConfig? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A parent without a bottom sheet behavior makes from() throw. The error is logged and the
        // sheet dismissed instead of crashing.
        val result = runCatching {
            val parent = (viewBinding.root as LinearLayout).parent
            val sheetBehavior = BottomSheetBehavior.from(parent as View)

            sheetBehavior.skipCollapsed = true
            // State 3 is STATE_EXPANDED, which opens the sheet fully.
            sheetBehavior.state = 3
            sheetBehavior.addBottomSheetCallback(SheetCallback(this, 7))
            sheetBehavior
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.logError(this, error)
            dismiss()
        }

        val config = editPhoneArgs
        if (config != null) {
            // The config task is launched before the views are bound.
            CoroutineLauncher.launch(CoroutineHelper.lifecycleScope(this), null, null, EditConfigTask(config, null, 0), 3)
            val binding = viewBinding
            val header = binding.header as DialogHeaderBinding
            val cancelable = config.cancelable
            val subtitle = config.subtitle
            // Set on both the fragment and any dialog that already exists, so the setting applies
            // to a dialog created earlier.
            isCancelable = cancelable
            val dialog = getDialog()
            if (dialog != null) {
                dialog.setCancelable(cancelable)
            }
            val bAction = binding.bAction as TextAccentButton
            val etText = binding.etText as PhoneEditText
            val tilText = binding.tilText as TextInputLayout

            val title = config.title
            header.tvTitle.text = title
            // Blank text hides the view. For example, "  " sets the title view to GONE.
            header.tvTitle.visibility = if (!title.isBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            header.tvSubtitle.text = subtitle
            header.tvSubtitle.visibility = if (!subtitle.isBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            tilText.hint = config.hint

            // The observer is tied to viewLifecycleOwner, so phone updates stop once the view is
            // destroyed.
            viewModel.phone.observe(viewLifecycleOwner, ObserverAdapter(5, BindingAction(binding, 16)))

            etText.setOnFocusChangeListener(PhoneFocusListener(binding, this))

            etText.setText(config.text)
            // Posted so the runnable runs after setText and the pending layout pass.
            etText.post(BindingRunnable(20, binding, this))
            tilText.error = config.error
            // Shows the config's error text without the error icon.
            tilText.setErrorIconDrawable(null)
            // A blank action label falls back to R.string.Ok. For example, "" shows the Ok text.
            val actionKey = config.action.ifBlank { null } ?: getString(R.string.Ok)
            bAction.setSectionText(0, actionKey)
            bAction.setCallbacks(PhoneActionCallbacks(binding, this, config, 0))
        } else {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.PanelTheme)
    }

    override fun onDetach() {
        super.onDetach()
        // GlobalScope lets the task run even though the fragment's lifecycle is ending at detach.
        CoroutineLauncher.launch(GlobalScope, null, null, EditPhoneDialogTask(this, null, 1) as Function2<Any?, Any?, Any?>, 3)
    }

    override fun onCancel(dialog: DialogInterface) {
        // The cancel task gets argument 0, while detach passes 1.
        CoroutineLauncher.launch(
            CoroutineHelper.lifecycleScope(this),
            Dispatchers.IO,
            null,
            EditPhoneDialogTask(this, null, 0) as Function2<Any?, Any?, Any?>,
            2
        )
    }

    companion object
}
