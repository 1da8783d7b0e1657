/*
 * Shows a bottom-sheet dialog that tells the user an order cannot be created and, when the
 * arguments hold a non-empty call-center number, reveals a call-center button wired to that
 * number. onCreate injects dependencies, inflates the layout by hand and builds the binding,
 * throwing if a required view is missing. setupDialog then installs that view, makes the sheet
 * hideable and attaches a callback, so it depends on onCreate having set contentView first. A
 * runnable is posted 200 ms after setup.
 */
package com.priravik.priravik.feature.order

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import javax.inject.Inject
import unnamed.BottomSheetCallback
import unnamed.DeniedOrderListener
import unnamed.CallbackDispatcher3
import unnamed.FragmentDeniedCreateOrderBinding
import unnamed.PanelRunnable
import unnamed.PromoCodeAnalytics
import unnamed.StringCallback

class DeniedCreateOrderPanel : Hilt_DeniedCreateOrderPanel() {

    /**
     * Assigned only when both required views are found, so reading it after a failed onCreate
     * throws.
     */
    lateinit var binding: FragmentDeniedCreateOrderBinding
    private lateinit var contentView: View
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    @JvmField
    var promoCodeAnalytics: PromoCodeAnalytics? = null
    /** Set by the screen that shows the panel; the call-center button hands it the number. */
    var listener: DeniedOrderListener? = null
    // the tracker its call-center button logs through (CallbackDispatcher3 19).
    val analytics: PromoCodeAnalytics get() = checkNotNull(promoCodeAnalytics)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()

        contentView = View.inflate(context, R.layout.fragment_denied_create_order, null)
        // Binds the inflated layout; both views are required
        var missingId = R.id.bCallCenter
        // missingId follows each lookup, so the exception names the view that failed: if
        // bCallCenter exists but tvAddressError does not, the message names tvAddressError.
        val callCenterButton =
            ViewBindings.findChildViewById<TextAccentButton>(contentView, R.id.bCallCenter)
        if (callCenterButton != null) {
            missingId = R.id.tvAddressError
            if (ViewBindings.findChildViewById<TextView>(contentView, R.id.tvAddressError) != null) {
                binding =
                    FragmentDeniedCreateOrderBinding(callCenterButton, contentView as ConstraintLayout)
                // An absent or empty number leaves the button at its layout visibility.
                arguments?.getString("call_center_number")?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    binding.target.visibility = View.VISIBLE
                    binding.target.setCallbacks(
                        CallbackDispatcher3(19, this, it)
                    )
                }
                // Returning here skips the throw below, which is reached only when one of the two
                // views is missing.
                return
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + contentView.resources.getResourceName(missingId)
        )
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        try {
            dialog.setContentView(contentView)
            (contentView.parent as View).let {
                // BottomSheetBehavior.from throws if the parent has no bottom-sheet behavior, and
                // the cast throws if there is no View parent; either ends in dismiss below.
                bottomSheetBehavior = BottomSheetBehavior.from(it).apply {
                    isHideable = true
                    addBottomSheetCallback(bottomSheetCallback)
                }
            }
            contentView.postDelayed(
                PanelRunnable(this, 16),
                200
            )
        } catch (t: Throwable) {
            dismiss()
        }
    }

    /**
     * Property initializers run at construction, so this exists before setupDialog registers it.
     */
    private val bottomSheetCallback = BottomSheetCallback(this, 6)
}
