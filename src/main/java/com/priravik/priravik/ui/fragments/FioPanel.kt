/*
 * Shows a bottom-sheet dialog for editing a name, surname and patronymic, with the layout built in
 * onCreate from the fragment arguments. onCreate inflates the layout by hand, collects the
 * required child views into the binding, and passes each FioField from the arguments to bindField.
 * bindField decides visibility, hint, error and whether a field is locked. setupDialog then places
 * that same binding root into the dialog and registers the bottom-sheet callback, so it depends on
 * onCreate having assigned binding. The dismiss listener is invoked on detach and then cleared.
 */
package com.priravik.priravik.ui.fragments

import unnamed.PanelViewModel
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import unnamed.TaggedHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import unnamed.BottomSheetStateCallback
import unnamed.BundleUtils
import unnamed.ShowListener as DialogShowListener
import unnamed.FioField
import unnamed.FragmentFioPanelBinding
import unnamed.SwitchClickListener
import unnamed.SubmitDismissCallback as PanelDismissListener
import unnamed.DialogHeaderBinding
import unnamed.PanelPresenter
import unnamed.SwitchCheckedListener
import unnamed.TextInputLayoutWatcher
import unnamed.UiUtils
import unnamed.DialogAnalytics
import javax.inject.Inject
import unnamed.Errors

/**
 * Looks up a required child view; reports its resource name and returns null when it is missing.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : View> View.findRequiredChild(id: Int): T? {
    // The cast is unchecked at this point, so a view of the wrong type is not caught inside this
    // function.
    val child = UiUtils.findChildViewById(this, id) as T?
    if (child == null) {
        // The message uses the resource name rather than the raw integer; callers stop as soon as
        // null comes back.
        Errors.fail("Missing required view with ID: " + resources.getResourceName(id))
    }
    return child
}

class FioPanel : Hilt_FioPanel() {
    /**
     * Assigned only in onCreate, and only after every required view lookup has succeeded.
     */
    lateinit var binding : FragmentFioPanelBinding

    var presenter : PanelPresenter? = null

    var bottomSheetBehavior : BottomSheetBehavior<*>? = null

    /**
     * Taken from "extraWithoutPatronymic"; when true it disables the patronymic layout and starts
     * the switch checked.
     */
    var withoutPatronymic = false

    /**
     * Called once in onDetach and then set to null, so it is not kept past detachment.
     */
    var onDismissListener : PanelDismissListener? = null

    var viewModel : PanelViewModel? = null

    @Inject
    lateinit var defaultDialogAnalytics: DialogAnalytics

    /**
     * A null field hides its layout and returns before any listener is attached. Otherwise the
     * text, cursor, hint, visibility and error are applied in order. hasValue comes from the
     * caller; for the patronymic it is also true when withoutPatronymic is set.
     */
    fun bindField(til: TextInputLayout, et: TextInputEditText, clickInterceptor: View, field: FioField?, hasValue: Boolean) {
        if (field == null) {
            til.visibility = View.GONE
            return
        }

        val error = field.error

        et.setSingleLine()
        et.addTextChangedListener(TextInputLayoutWatcher(til, 2))
        et.setText(field.value)
        // A filled, non-editable field without an error is locked behind the click interceptor
        if (hasValue && !field.editable && error.isBlank()) {
            clickInterceptor.visibility = View.VISIBLE
            til.isEnabled = false
            et.isEnabled = false
            val context = requireContext()
            et.setTextColor(UiUtils.getThemeColor(R.attr.DarkSecondaryTextColor, context))
        }
        // The interceptor listener is attached whether or not the lock branch above ran.
        clickInterceptor.setOnClickListener(SwitchClickListener(24, et, this))
        // Moves the cursor to the end of the restored text, or to 0 when the text is empty; any
        // exception is swallowed so binding continues.
        runCatching {
            et.setSelection(et.text?.length ?: 0)
        }
        if (field.required) {
            // Marks required fields, for example a hint of "Name" becomes "Name *".
            til.hint = til.hint.toString() + " *"
        }
        til.visibility = if (field.visible) View.VISIBLE else View.GONE
        til.error = error
        // Drops the error icon so only the message text shows.
        til.errorIconDrawable = null
    }

    /**
     * The same instance is registered on the behavior in setupDialog.
     */
    val bottomSheetCallback =
        BottomSheetStateCallback(this, 11)

    override fun onDetach() {
        super.onDetach()
        onDismissListener?.onDismiss()
        onDismissListener = null
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        try {
            // The binding root from onCreate becomes the dialog content, so its parent below is
            // the bottom-sheet container.
            dialog.setContentView(binding.root)

            val parent = binding.root.parent as View
            val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
            // The nullable cast leaves behavior null when the container has no behavior set.
            val behavior = layoutParams.behavior as BottomSheetBehavior<*>?

            if (behavior != null) {
                // With skipCollapsed, dragging down hides the sheet instead of stopping at the
                // collapsed state.
                behavior.skipCollapsed = true
                behavior.addBottomSheetCallback(bottomSheetCallback)
            }

            bottomSheetBehavior = behavior
        } catch (t: Throwable) {
            // Any failure above dismisses the panel. This includes a parent that is not a View,
            // non-coordinator layout params, or binding never assigned because onCreate returned
            // early.
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setOnShowListener(DialogShowListener(this, 1))

        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancellation is intentionally ignored here
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()

        // Inflated without a parent; the view is attached to the dialog later in setupDialog.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_fio_panel, null, false)
        // Each missing view ends onCreate early and leaves binding unassigned.
        val bAction = view.findRequiredChild<TextAccentButton>(R.id.bAction) ?: return
        val etName = view.findRequiredChild<TextInputEditText>(R.id.etName) ?: return
        val etPatronymic = view.findRequiredChild<TextInputEditText>(R.id.etPatronymic) ?: return
        val etSurname = view.findRequiredChild<TextInputEditText>(R.id.etSurname) ?: return
        val headerView = view.findRequiredChild<View>(R.id.header) ?: return
        val headerBinding = DialogHeaderBinding.bind(headerView)
        // Only checked for presence; the layout itself is not kept.
        view.findRequiredChild<LinearLayout>(R.id.llWithoutPatronymic) ?: return
        val sWithoutPatronymic = view.findRequiredChild<SwitchCompat>(R.id.sWithoutPatronymic) ?: return
        val tilName = view.findRequiredChild<TextInputLayout>(R.id.tilName) ?: return
        val tilPatronymic = view.findRequiredChild<TextInputLayout>(R.id.tilPatronymic) ?: return
        val tilSurname = view.findRequiredChild<TextInputLayout>(R.id.tilSurname) ?: return
        val vNameClickInterceptor = view.findRequiredChild<View>(R.id.vNameClickInterceptor) ?: return
        val vPatronymicClickInterceptor = view.findRequiredChild<View>(R.id.vPatronymicClickInterceptor) ?: return
        val vSurnameClickInterceptor = view.findRequiredChild<View>(R.id.vSurnameClickInterceptor) ?: return
        // The layout root must be a NestedScrollView, or this cast throws.
        binding = FragmentFioPanelBinding(
            view as NestedScrollView,
            bAction,
            etName,
            etPatronymic,
            etSurname,
            headerBinding,
            sWithoutPatronymic,
            tilName,
            tilPatronymic,
            tilSurname,
            vNameClickInterceptor,
            vPatronymicClickInterceptor,
            vSurnameClickInterceptor
        )

        val args: Bundle? = arguments
        // Defaults to true only when there are no arguments; Bundle.getBoolean returns false for
        // an absent key.
        val cancelable: Boolean = args?.getBoolean("extraCancelable") ?: true
        isCancelable = cancelable

        val rightAction = binding.tilPatronymic
        val actionButton = binding.bAction
        val switchView = binding.sWithoutPatronymic
        binding.header.tvTitle.text = args?.getString("extraMessage")
        val messageView = binding.header.tvTitle
        // Setting null text gives length 0, so a missing "extraMessage" hides the title.
        messageView.visibility = when (messageView.length()) {
            0    -> View.GONE
            else -> View.VISIBLE
        }

        // A null name, from missing arguments or key, hides tilName. A blank value gives hasValue
        // false, so the field is never locked.
        val name = args?.let { BundleUtils.getParcelableCompat(it, "extraName", FioField::class.java) }
        bindField(
            til = binding.tilName,
            et = binding.etName,
            clickInterceptor = binding.vNameClickInterceptor,
            field = name,
            hasValue = !name?.value.isNullOrBlank()
        )

        val surname = args?.let { BundleUtils.getParcelableCompat(it, "extraSurname", FioField::class.java) }
        bindField(
            til = binding.tilSurname,
            et = binding.etSurname,
            clickInterceptor = binding.vSurnameClickInterceptor,
            field = surname,
            hasValue = !surname?.value.isNullOrBlank()
        )

        withoutPatronymic = args?.getBoolean("extraWithoutPatronymic") ?: false
        val patronymic = args?.let { BundleUtils.getParcelableCompat(it, "extraPatronymic", FioField::class.java) }
        // True when the patronymic has a value or the user has none. For example, a blank value
        // with withoutPatronymic true still counts as filled, so a non-editable, error-free
        // patronymic is locked.
        val isEditable = !patronymic?.value.isNullOrBlank() || withoutPatronymic
        bindField(
            til = rightAction,
            et = binding.etPatronymic,
            clickInterceptor = binding.vPatronymicClickInterceptor,
            field = patronymic,
            hasValue = isEditable
        )

        // Applied after bindField, so withoutPatronymic disables the layout even when the field
        // was not locked.
        rightAction.isEnabled = !withoutPatronymic

        // The switch shows only when a patronymic field exists and is visible.
        val patronymicIsVisible = patronymic?.visible ?: false
        switchView.visibility = when (patronymicIsVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        switchView.isChecked = withoutPatronymic
        // Enabled when the patronymic is editable, or when it is empty and not flagged. For
        // example, value "X" with editable false gives a disabled switch.
        switchView.isEnabled = (patronymic?.editable ?: false) || !isEditable
        switchView.setOnCheckedChangeListener(SwitchCheckedListener(0, this, binding))

        // Falls back to R.string.Ok when the argument or the arguments are missing.
        actionButton.setSectionText(0, args?.getString("extraActionButton") ?: getString(R.string.Ok))
        val listener = TaggedHolder(1, this, binding)
        actionButton.setCallbacks(listener)

        val footer = binding.header
        footer.tvSubtitle.text = stringResources().get(R.string.ProfileEditingViaSupportOnly)
        // The support-only note is hidden only when every field can be edited
        val footerIsVisible = !(name?.editable == true && surname?.editable == true && patronymic?.editable == true)
        // A missing field counts as not editable, so a null name, surname or patronymic keeps the
        // note visible.
        footer.tvSubtitle.visibility = if (footerIsVisible) View.VISIBLE else View.GONE
    }
}
