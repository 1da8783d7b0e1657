/*
 * Builds an alert dialog from Bundle fields: an optional title and message, up to three button
 * labels, a list of option items and an integer listener id. onCreate reads these from saved state
 * or from the arguments. onCreateDialog turns each option into a row through OptionViewFactory,
 * with this fragment as its OptionListener. The buttons go through AppUiUtils.showButtonsDialog
 * with a SharedHelper. Cancel and dismiss both reach listener with listenerId. options is the
 * shared state: onOptionUpdated rewrites it, onSaveInstanceState stores it and selectedServices
 * hands it out.
 */
package com.priravik.priravik.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.pyaterochka.client.R
import unnamed.AlertDialogBuilder
import unnamed.AlertParams
import unnamed.AppLog
import unnamed.AppUiUtils
import unnamed.BundleUtils
import unnamed.DialogExtensions
import unnamed.OptionViewFactory
import unnamed.toParcelable
import unnamed.OptionData
import unnamed.OptionListener
import unnamed.ResultListener
import unnamed.SharedHelper
import unnamed.VisibilityHolder
import unnamed.ViewUtils

/**
 * Dialog of option rows built by OptionViewFactory. Edits come back through onOptionUpdated and
 * replace the stored item, so a later save keeps the latest option state.
 */
class ServicesDialogFragment : BaseDialogFragment(), OptionListener {
    private var title: String? = null
    private var message: String? = null
    private var dismissMessage: String? = null
    private var positiveButton: String? = null
    private var negativeButton: String? = null
    private var neutralButton: String? = null
    private var options: List<VisibilityHolder> = emptyList()
    private var listenerId: Int = 0
    @JvmField
    var listener: unnamed.ServicesDialogListener? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDialogCanceled(listenerId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because of arguments!!, a fragment that has neither saved state nor arguments throws
        // here.
        val bundle = savedInstanceState ?: arguments!!
        title = bundle.getString("title")
        message = bundle.getString("message")
        dismissMessage = bundle.getString("dismissMessage")
        positiveButton = bundle.getString("positive")
        negativeButton = bundle.getString("negative")
        neutralButton = bundle.getString("neutral")
        // Null entries are dropped and each OptionData is unwrapped to its item; a missing list
        // gives EMPTY_OPTIONS.
        options = BundleUtils.getParcelableList(bundle, "options", OptionData::class.java)?.filterNotNull()?.map { it.item }?.map { it.copy() } ?: EMPTY_OPTIONS
        listenerId = bundle.getInt("listener_id")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismissed(listenerId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("message", message)
        outState.putString("positive", positiveButton)
        outState.putString("negative", negativeButton)
        outState.putString("neutral", neutralButton)
        // onCreate reads this key back as a list of OptionData and takes each item, so the stored
        // values have to load as that class.
        outState.putParcelableArrayList("options", ArrayList(options.map { AppLog.toParcelable(it) }))
        outState.putInt("listener_id", listenerId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder(requireActivity(), R.style.PriravikDialogTheme)
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_extra_options, null, false)

        val params = builder.params
        params.view = view

        val messageView = view.findViewById<TextView>(R.id.options_message)
        val optionsContainer = view.findViewById<ViewGroup>(R.id.options_container)

        // A blank or null title leaves the dialog without one, while a blank message hides its
        // view.
        if (!title.isNullOrBlank()) {
            params.title = title
        }
        if (!message.isNullOrBlank()) {
            messageView.text = message
        } else {
            ViewUtils.hide(messageView)
        }

        // Rows are added in list order, and every option gets the same three boolean flags.
        val emptyBinding = OptionViewFactory(requireContext(), inflater, this)
        options.forEach { item ->
            optionsContainer.addView(emptyBinding.createOptionView(optionsContainer, item, false, false, true))
        }

        // Hide the divider of the last visible option
        optionsContainer?.apply {
            var divided = false
            // The walk runs from the last child backwards; with 3 children it reads children 2, 1
            // and 0 in turn. The first visible one has its divider hidden and the loop stops
            // there, so trailing hidden rows are passed over.
            for (index in 0..childCount) {
                val optionView = getChildAt(childCount - 1 - index)
                if (optionView != null && optionView.visibility == View.VISIBLE) {
                    ViewUtils.setVisible(optionView.findViewById<View>(R.id.divider), false)
                    divided = true
                }
                if (divided) {
                    break
                }
            }
        }

        val dialog = builder.create()
        AppUiUtils.showButtonsDialog(
            dialog, view.findViewById<ViewGroup>(R.id.llDialogButtons),
            positiveButton, negativeButton, neutralButton,
            SharedHelper(3, this, this)
        )

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        DialogExtensions.initEdgeToEdge(dialog)
        return dialog
    }

    companion object {
        /**
         * Shared empty list used when the bundle has no options.
         */
        val EMPTY_OPTIONS = ArrayList<VisibilityHolder>()
    }

    /**
     * The item comes back unchanged when both the new state and the item's current text are blank,
     * or when a non-blank state equals that text. Otherwise options becomes a new list in which
     * every entry with the same id is replaced by a copy whose value is the state, with null
     * stored as an empty string. For example, text "a" with state null counts as a change and
     * stores value "".
     */
    override fun onOptionUpdated(item: VisibilityHolder, state: String?): VisibilityHolder {
        val oldPopup = item.text
        val itemChanged = (!state.isNullOrBlank() || !oldPopup.isNullOrBlank()) &&
                (state.isNullOrBlank() || state != oldPopup)
        if (!itemChanged) return item
        val newItem = item.copy(value = state ?: "")
        options = options.map {
            if (it.id == item.id) {
                newItem
            } else {
                it
            }
        }
        return newItem
    }

    // ServicesSyncCoroutine: the options as the dialog's edits left them.
    val selectedServices: List<VisibilityHolder> get() = options
}
