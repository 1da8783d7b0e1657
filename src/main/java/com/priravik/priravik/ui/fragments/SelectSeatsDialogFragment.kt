/*
 * Builds an alert dialog whose counter text is wired to two SeatChangeListener instances, which
 * get this fragment and the TextView. Its button row comes from AppUiUtils.showButtonsDialog. The
 * free-seat limit is read in onCreate from saved state or the arguments, while the chosen count is
 * restored only from saved state. Every dismissal is reported to actionHandler.
 */
package com.priravik.priravik.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import unnamed.ActionHandler2
import unnamed.AlertDialogBuilder
import unnamed.AlertParams
import unnamed.AppUiUtils
import unnamed.ButtonClickListener
import unnamed.DialogExtensions
import unnamed.LocaleUtils
import unnamed.SeatChangeListener
import androidx.core.text.BidiFormatter

/**
 * Dialog with minus and plus buttons around one seat count shown in tvValue. freeSeats and the chosen
 * seats outlive recreation through onSaveInstanceState.
 */
class SelectSeatsDialogFragment : BaseDialogFragment() {
    var freeSeats = 0
    /**
     * Starts at 1, and only saved state overrides it, because onCreate never reads extraSeats from
     * the arguments.
     */
    var seats = 1

    var actionHandler: ActionHandler2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the saved bundle wins over the arguments; with neither present,
        // freeSeats falls back to 0.
        val b = savedInstanceState ?: arguments

        freeSeats = b?.getInt("extraFreeSeats", 0) ?: 0
        seats = savedInstanceState?.getInt("extraSeats", seats) ?: seats

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal of the dialog, not only on cancel, so actionHandler gets
        // onCancelClicked each time the dialog closes.
        actionHandler?.onCancelClicked(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("extraFreeSeats", freeSeats)
        outState.putInt("extraSeats", seats)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder(requireActivity(), R.style.PriravikDialogTheme)
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_select_free_seats, null)
        val tvSeats = view.findViewById<TextView>(R.id.tvValue)
        val bMinus = view.findViewById<FloatingActionButton>(R.id.fabMinus)
        val bPlus = view.findViewById<FloatingActionButton>(R.id.fabPlus)
        // The last constructor argument, 0 or 1, is the only difference between the minus and plus
        // listeners.
        bMinus.setOnClickListener(SeatChangeListener(this, tvSeats, 0))
        bPlus.setOnClickListener(SeatChangeListener(this, tvSeats, 1))

        // A polite live region lets accessibility services announce the new count when the
        // listeners change the text.
        tvSeats.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
        val seatsText: CharSequence = seats.toString()
        // In right-to-left locales the number goes through BidiFormatter before display.
        tvSeats.text = if (LocaleUtils.isRtl()) BidiFormatter.getInstance().unicodeWrap(seatsText) else seatsText

        isCancelable = true
        builder.params.view = view

        val dialog = builder.create()
        AppUiUtils.showButtonsDialog(
            dialog, view.findViewById<ViewGroup>(R.id.llDialogButtons),
            getString(R.string.Ok), getString(R.string.Cancel), null,
            ButtonClickListener(this, 1)
        )

        // The window asks for the soft keyboard to be shown whenever the dialog gets focus.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        DialogExtensions.initEdgeToEdge(dialog)
        return dialog
    }
}
