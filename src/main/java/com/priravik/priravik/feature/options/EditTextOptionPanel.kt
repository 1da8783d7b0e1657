/*
 * Shows a bottom-sheet dialog where the user types one option's value. onCreate reads the option
 * from the arguments or the saved state. It fills in the title, subtitle, price, hint and input
 * type, and attaches the text watchers and the save button's callbacks. With no option, onCreate
 * only sets hideSheet. setupDialog runs after onCreate: it puts the inflated layout into the
 * dialog, takes the sheet's behavior from the parent's layout params, and uses hideSheet to hide
 * an empty sheet.
 */
package com.priravik.priravik.feature.options

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.pyaterochka.client.databinding.FragmentEditTextOptionBinding

import dagger.hilt.android.AndroidEntryPoint

import unnamed.DismissListener
import unnamed.OptionExtra
import unnamed.OptionValueType
import unnamed.OptionValueWatcher
import unnamed.PanelTextWatcher
import unnamed.SaveOptionCallbacks
import unnamed.SheetStateCallback
import unnamed.VisibilityHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import unnamed.getOptionPriceKt
import unnamed.getParcelableCompat

// The edited option's texts under the panel's names (VisibilityHolder: name, description; null as empty).
private val VisibilityHolder.title: String get() = name.orEmpty()
private val VisibilityHolder.subtitle: String get() = description.orEmpty()
/**
 * The receiver is nullable, so a null hint or subtitle counts as blank, the same as an empty or
 * all-space one.
 */
private fun CharSequence?.isNotBlank(): Boolean = !isNullOrBlank()

/** Money formatting of the input only for an option shown with a currency. */
private val VisibilityHolder.autoFormat: Boolean get() = showCurrency == true

private fun EditTextOptionPanel.injectDependencies() = injectIfNeeded()

@AndroidEntryPoint
class EditTextOptionPanel : Hilt_EditTextOptionPanel() {

    lateinit var binding: FragmentEditTextOptionBinding

    private var dismissListener: DismissListener? = null

    /** Gets the option with the saved value (DispatchRunnable's flight-number callback). */
    var listener: ((VisibilityHolder) -> Unit)? = null

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    // onCreate sets this when no option could be read. setupDialog, which runs after onCreate,
    // reads it to hide the sheet rather than show an empty form.
    private var hideSheet = false

    private val bottomSheetCallback = SheetStateCallback(this, 10)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        injectDependencies()

        val view = LayoutInflater.from(context).inflate(R.layout.fragment_edit_text_option, null, false)

        binding = FragmentEditTextOptionBinding.bind(view)


        val arguments = arguments
        // The arguments' extraOption wins; the saved state's EXTRA_OPTIONS is read only when the
        // arguments give no option.
        val data: OptionExtra? = arguments?.getParcelableCompat("extraOption", OptionExtra::class.java)
            ?: savedInstanceState?.getParcelableCompat("EXTRA_OPTIONS", OptionExtra::class.java)

        val data2 = data?.option
        val args = arguments
        // This flag is passed on to the save callbacks. When arguments exist, their value is used
        // even if the key is absent (false), and the saved state is not read.
        val hadBlankError = when {
            args != null -> args.getBoolean("extraHighlightEmpty")
            savedInstanceState != null -> savedInstanceState.getBoolean("extraHighlightEmpty")
            else -> false
        }

        if (data2 != null) {
            binding.etText.autoFormat = data2.autoFormat

            // This watcher is added before setText below, so it also sees the initial value.
            // OptionValueWatcher is added after setText and sees only later edits.
            binding.etText.addTextChangedListener(PanelTextWatcher(this, 1))

            binding.tvTitle.text = data2.title

            if (data2.subtitle.isNotBlank()) {
                binding.tvSubtitle.visibility = View.VISIBLE
                binding.tvSubtitle.text = data2.subtitle
            } else {
                binding.tvSubtitle.visibility = View.GONE
            }

            binding.tvPrice.text = getOptionPriceKt(data2)

            binding.etText.contentDescription = data2.title

            if (data2.hint.isNotBlank()) {
                binding.tilInput.setHint(data2.hint)
            }

            val arguments2 = arguments

            var string = arguments2?.getString("extraOverrideTitle")

            if (string === null) {
                string = ""
            }

            // The override title goes to the header, and the option's own name moves into the
            // input hint, replacing any hint set above. For example, an override of Seats shows
            // Seats as the title and the option name as the hint.
            if (string.isNotBlank()) {
                binding.tvTitle.text = string
                binding.tilInput.setHint(data2.title)
            }
            // Types other than TEXT, INTEGER and FLOAT keep the input type already on the field.
            binding.etText.inputType = when (data2.type) {
                OptionValueType.TEXT -> InputType.TYPE_CLASS_TEXT
                OptionValueType.INTEGER -> InputType.TYPE_CLASS_NUMBER
                OptionValueType.FLOAT -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                else -> {
                    binding.etText.inputType
                }
            }
            binding.etText.setText(data2.value)
            binding.etText.addTextChangedListener(OptionValueWatcher(this, data2))
            binding.etText.requestFocus()


            binding.bSave.setCallbacks(SaveOptionCallbacks(data2, this, hadBlankError))

            return
        }
        // nothing to edit: setupDialog hides the sheet once it has the behavior
        hideSheet = true
    }

    override fun onDetach() {
        super.onDetach()
        val listener = dismissListener
        listener?.onDismiss()
        dismissListener = null
    }

    override fun setupDialog(dialog: Dialog, state: Int) {
        super.setupDialog(dialog, state)
        try {
            dialog.setContentView(binding.root)
            val parent = binding.root.parent as View
            val params = parent.layoutParams
            // The behavior is null when the parent's layout params are not CoordinatorLayout
            // params; then no callback is added and hideSheet has no effect.
            val bottomSheetBehavior = (params as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>

            this.bottomSheetBehavior = bottomSheetBehavior

            bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

            if (hideSheet) {
                bottomSheetBehavior?.state = 5
            }

            dialog.setOnShowListener {
                binding.etText.requestFocus()
            }
        } catch (e: Throwable) {
            // Any failure while wiring the layout, such as a root without a parent view, dismisses
            // the dialog instead of showing it half set up.
            dismiss()
        }
    }

}
