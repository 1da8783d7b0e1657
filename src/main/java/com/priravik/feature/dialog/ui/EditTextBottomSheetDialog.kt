/*
 * A bottom sheet for free text entry, configured through editTextArgs before the view is created
 * and dismissed at once when that config is null. onCreateView inflates the layout and binds the
 * views by ID, reporting the first one that is missing. onViewCreated expands the sheet, then
 * applies the config's cancelability, header, hint, input type, length and line limits and text
 * watcher. It also applies the focus listener, the error and the action button callbacks. Detach
 * launches a task in a new main-dispatcher scope, while cancel launches one on the IO dispatcher
 * in the lifecycle scope.
 */
package com.priravik.feature.dialog.ui

import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import unnamed.CallbackDispatcher3 as ActionCallbacks
import unnamed.AppLog
import unnamed.CoroutineLauncher
import unnamed.CoroutineHelper
import unnamed.DialogHeaderBinding
import unnamed.DialogRunnable
import unnamed.EditConfigTask
import unnamed.EditDialogBinding
import unnamed.EditTextConfig
import unnamed.EditTextDialogTask
import unnamed.Errors
import unnamed.FocusListener
import unnamed.SheetCallback
import unnamed.TextWatcherAdapter
import unnamed.ViewUtils

class EditTextBottomSheetDialog : Hilt_EditTextBottomSheetDialog() {

    /**
     * Assigned in onCreateView only when all required views are found. onViewCreated reads it
     * afterwards.
     */
    lateinit var binding: EditDialogBinding

    var editTextArgs: EditTextConfig? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A parent without a bottom sheet behavior makes from() throw. The failure is logged and
        // the sheet dismissed.
        val result = runCatching {
            val parent = (binding.root as LinearLayout).parent
            val sheetBehavior = BottomSheetBehavior.from(parent as View)

            sheetBehavior.skipCollapsed = true
            // State 3 is STATE_EXPANDED, and skipCollapsed stops the sheet resting half open.
            sheetBehavior.state = 3
            sheetBehavior.addBottomSheetCallback(SheetCallback(this, 9))
            sheetBehavior
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.logError(this, error)
            dismiss()
        }

        val config = editTextArgs
        if (config != null) {
            // The config task is launched before the views are filled.
            CoroutineLauncher.launch(CoroutineHelper.lifecycleScope(this), null, null, EditConfigTask(config, null, 1), 3)
            val cancelable = config.cancelable
            val maxLines = config.maxLines
            val maxLength = config.maxLength
            val subtitle = config.subtitle
            // Applied to both the fragment and any existing dialog, so the setting reaches a
            // dialog that is already built.
            isCancelable = cancelable
            val dialog = getDialog()
            if (dialog != null) {
                dialog.setCancelable(cancelable)
            }

            val titleView = (binding.header as DialogHeaderBinding).tvTitle
            val title = config.title
            titleView.text = title
            // The title shows whenever its length is above zero, while the subtitle below uses
            // isBlank. So a title of " " stays visible, but a subtitle of " " is hidden.
            ViewUtils.setVisible((binding.header as DialogHeaderBinding).tvTitle, title.length > 0, 6)

            (binding.header as DialogHeaderBinding).tvSubtitle.visibility = if (!subtitle.isBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            (binding.header as DialogHeaderBinding).tvSubtitle.text = subtitle
            (binding.tilText as TextInputLayout).hint = config.hint
            val editText: TextView = binding.etText as TextInputEditText
            // An inputType of 0 counts as unset and falls back to TYPE_CLASS_TEXT. For example, 0
            // becomes 1.
            editText.inputType = config.inputType.takeIf { it != 0 } ?: InputType.TYPE_CLASS_TEXT
            // Int.MAX_VALUE means no limit. Otherwise a LengthFilter is appended after the
            // existing filters, so those filters are kept. For example, maxLength 10 adds a cap of
            // 10 characters.
            if (maxLength != Int.MAX_VALUE) {
                val lengthLimited: TextView = binding.etText as TextInputEditText
                lengthLimited.filters = arrayOf(
                    *lengthLimited.filters,
                    InputFilter.LengthFilter(maxLength)
                )
            }
            // A value of zero or below leaves the layout's own maxLines setting in place.
            if (maxLines > 0) {
                (binding.etText as TextInputEditText).maxLines = maxLines
            }
            (binding.etText as TextInputEditText).addTextChangedListener(TextWatcherAdapter(this, config))
            (binding.etText as TextInputEditText).setText(config.text)

            val focusable = binding.etText as TextInputEditText
            // The existing focus listener is captured before it is replaced and handed to
            // FocusListener along with the field.
            val last = focusable.onFocusChangeListener
            focusable.setOnFocusChangeListener(FocusListener(focusable, last, this))

            (binding.etText as TextInputEditText).post(DialogRunnable(this, 19))
            (binding.tilText as TextInputLayout).error = config.error
            (binding.tilText as TextInputLayout).setErrorIconDrawable(null)
            val bAction = binding.bAction as TextAccentButton
            // A blank action label falls back to R.string.Ok.
            val actionKey = config.action.ifBlank { null } ?: getString(R.string.Ok)
            bAction.setSectionText(0, actionKey)
            (binding.bAction as TextAccentButton).setCallbacks(ActionCallbacks(21, this, config))
        } else {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog host attaches the returned view.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_dialog_edit_text_bottom_sheet, container, false)
        // missingId is moved to each ID before its lookup, so the error names the first view that
        // is missing.
        var missingId = R.id.bAction
        val button = ViewBindings.findChildViewById(view, R.id.bAction) as TextAccentButton?
        if (button != null) {
            missingId = R.id.etText
            val text = ViewBindings.findChildViewById(view, R.id.etText) as TextInputEditText?
            if (text != null) {
                missingId = R.id.header
                val headerView: View? = ViewBindings.findChildViewById(view, R.id.header)
                if (headerView != null) {
                    // The header is an included layout, bound separately with
                    // DialogHeaderBinding.bind.
                    val header = DialogHeaderBinding.bind(headerView)
                    missingId = R.id.tilText
                    val layout = ViewBindings.findChildViewById(view, R.id.tilText) as TextInputLayout?
                    if (layout != null) {
                        // The layout root must be a LinearLayout, or this cast throws.
                        binding = EditDialogBinding(view as LinearLayout, button, text, header, layout)
                        return binding.root as LinearLayout
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        Errors.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.PanelTheme)
    }

    override fun onDetach() {
        super.onDetach()
        // A fresh main-dispatcher scope is created on each detach and is not tied to the
        // fragment's lifecycle, so the task still runs after detaching. It passes 1, while
        // onCancel passes 0.
        CoroutineLauncher.launch(CoroutineScope(Dispatchers.Main), null, null, EditTextDialogTask(this, null, 1), 3)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Launched on the IO dispatcher in the lifecycle scope with argument 0, without calling
        // super.onCancel.
        CoroutineLauncher.launch(
            CoroutineHelper.lifecycleScope(this),
            Dispatchers.IO,
            null,
            EditTextDialogTask(this, null, 0),
            2
        )
    }
}
