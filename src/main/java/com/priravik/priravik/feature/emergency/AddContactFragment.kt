/*
 * Shows a dialog that collects a contact's name and phone number, prefilled from arguments or
 * restored state and optionally filled from a contact picker. onAttach registers the picker
 * launcher, and onCreate reads the five string values. onCreateDialog then builds the views and
 * wires up the picker icon and validation. onSaveInstanceState writes the current field text back
 * under the same keys, so a recreated dialog shows what was typed. The launcher is unregistered in
 * onDetach, and dismissal is reported to analytics only when a dismissListener is set.
 */
package com.priravik.priravik.feature.emergency

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.core.widget.doAfterTextChanged

import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.PhoneEditText

import dagger.hilt.android.AndroidEntryPoint

import unnamed.AlertDialogBuilder as DialogBuilder
import unnamed.DialogHelper
import unnamed.CallbackHolder
import unnamed.EmergencyPhonesFragment
import unnamed.ContactPickerContract
import unnamed.setButtons

/**
 * These keys are shared by the arguments bundle and the saved-state bundle, so onCreate reads
 * either source the same way.
 */
private const val ARG_MESSAGE = "extra_message"
private const val ARG_NAME = "extra_name"
private const val ARG_PHONE = "extra_phone"
private const val ARG_POS = "extra_positive_button"
private const val ARG_NEG = "extra_negative_button"

@AndroidEntryPoint
class AddContactFragment : Hilt_AddContactFragment() {

    @JvmField
    var dismissListener: CallbackHolder? = null

    private var activityResultLauncher: ActivityResultLauncher<Void?>? = null
    private lateinit var etNameContact: EditText
    private lateinit var etPhoneContact: PhoneEditText
    private var message: String? = null
    private var name: String? = null
    private var phone: String? = null
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The launcher is registered in onAttach, before the fragment is created, as
        // registerForActivityResult requires. A result fills only the fields whose data is present
        // and leaves the other field as typed.
        activityResultLauncher = registerForActivityResult(ContactPickerContract(context)) {
            if (it.hasContactData()) {
                val contactData = it.contactData
                if (contactData != null) {
                    if (contactData.hasName()) {
                        etNameContact.setText(contactData.name)
                    }
                    if (contactData.hasPhone()) {
                        etPhoneContact.setText(contactData.phone)
                    }
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Saved state takes priority over arguments; if both are null, the non-null assertion
        // throws.
        val args = (bundle ?: arguments)!!
        message = args.getString(ARG_MESSAGE)
        name = args.getString(ARG_NAME)
        phone = args.getString(ARG_PHONE)
        positiveButtonText = args.getString(ARG_POS)
        negativeButtonText = args.getString(ARG_NEG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = DialogBuilder(requireActivity(), R.style.PriravikDialogTheme)
        val params = builder.params
        val rootView = requireActivity().layoutInflater.inflate(R.layout.dialog_add_contact, null, false)
        etNameContact = rootView.findViewById(R.id.etContactName)
        etPhoneContact = rootView.findViewById(R.id.etContactPhone)
        val nameTextInputLayout = rootView.findViewById<TextInputLayout>(R.id.tilContactName)
        val phoneTextInputLayout = rootView.findViewById<TextInputLayout>(R.id.tilContactPhone)
        // Tapping the phone field's end icon launches the contact picker with no input.
        phoneTextInputLayout.setEndIconOnClickListener {
            activityResultLauncher?.launch(null)
        }
        // Any edit clears the error that the last positive-button check set on that field.
        etNameContact.doAfterTextChanged { nameTextInputLayout.error = null }
        etPhoneContact.doAfterTextChanged { phoneTextInputLayout.error = null }

        params.view = rootView
        if (!name.isNullOrBlank()) {
            // Turns hint animation off before the text is prefilled, so the label jumps to its
            // floating position instead of animating.
            nameTextInputLayout.isHintAnimationEnabled = false
            etNameContact.setText(name)
            // Places the cursor at the end of the text, for example at 3 for "abc". runCatching
            // swallows any exception from setSelection, such as an index past the end of the text
            // actually held by the field.
            runCatching { etNameContact.setSelection(name?.length ?: 0) }
        }
        if (!phone.isNullOrBlank()) {
            phoneTextInputLayout.isHintAnimationEnabled = false
            etPhoneContact.setText(phone)
            runCatching { etPhoneContact.setSelection(phone?.length ?: 0) }
        }

        message?.let { params.message = it }

        val dialog = builder.create()
        // The positive action only assigns the two validators' results as field errors; a null
        // result clears the error on that field.
        dialog.setButtons(
            buttonsLayout = rootView.findViewById<ViewGroup>(R.id.llDialogButtons),
            positiveButtonText = positiveButtonText,
            negativeButtonText = negativeButtonText,
            positiveButtonAction = {
                nameTextInputLayout.error = validateNameField(etNameContact.text.toString())
                phoneTextInputLayout.error = validateContactPhoneField(etPhoneContact.text.toString())
                // a valid entry goes to the screen that opened the dialog, which closes.
                if (nameTextInputLayout.error == null && phoneTextInputLayout.error == null) {
                    dismissListener?.save(etNameContact.text.toString(), etPhoneContact.text.toString())
                    dismiss()
                }
            }
        )
        DialogHelper.applyWindowSoftInputAdjustResize(dialog)
        return dialog
    }

    /** The name field's error, or null when it is filled in. */
    fun validateNameField(name: String): String? =
        if (name.isBlank()) getString(R.string.RequiredField) else null

    /** The phone field's error, or null when a number is given. */
    fun validateContactPhoneField(phone: String): String? =
        if (phone.isBlank()) getString(R.string.RequiredField) else null

    override fun onCancel(di: DialogInterface) {
        super.onCancel(di)
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the launcher registered in onAttach, so the picker result is no longer
        // delivered to this fragment.
        activityResultLauncher?.unregister()
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        // Reads the field once into a local, so the null check and the call use the same listener.
        val listener = dismissListener
        if (listener != null) {
            listener.module.getAnalytics().onDismiss("emergency")
        }
    }

    /**
     * Saves the live field text rather than the initial name and phone, so edits survive
     * recreation. This reads the views set in onCreateDialog, which must already have run.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putString(ARG_MESSAGE, message)
        bundle.putString(ARG_NAME, etNameContact.text.toString())
        bundle.putString(ARG_PHONE, etPhoneContact.text.toString())
        bundle.putString(ARG_POS, positiveButtonText)
        bundle.putString(ARG_NEG, negativeButtonText)
    }
}
