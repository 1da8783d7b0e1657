/*
 * Shows a wallet ID in a bottom sheet. onCreate inflates the content once, fills the ID from the
 * arguments, wires the copy icon and logs an analytics event; setupDialog later attaches that same
 * view to the dialog. The sheet behavior is taken from the content's parent, set to skip the
 * collapsed state, and moved to expanded 200 ms later, but only if the panel is still alive then.
 */
package com.priravik.priravik.feature.kaspro

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.ClickHandler
import unnamed.SheetStateCallback
import unnamed.TaggedHolder

class KasproWalletInfoPanel : Hilt_KasproWalletInfoPanel() {

    /**
     * Set in onCreate and used in setupDialog, so onCreate must run first.
     */
    lateinit var contentView: View
    lateinit var behavior: BottomSheetBehavior<*>

    @Inject
    lateinit var analytics: TaggedHolder

    val bottomSheetCallback = SheetStateCallback(this, 13)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupStyle()
        val view = View.inflate(context, R.layout.fragment_kaspro_wallet_info, null)
        contentView = view
        // The text becomes null when there are no arguments or no "extraWalletId" entry.
        view.findViewById<TextView>(R.id.tvId)?.text = arguments?.getString("extraWalletId")
        contentView.findViewById<View>(R.id.ivCopy)?.setOnClickListener(ClickHandler(this, 23))
        analytics.tracker.track(
            AnalyticsEvent(4, "pKasproWalletInfoPanel", emptyMap())
        )
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Any failure while attaching the content or the sheet behavior is caught here and handled
        // by dismiss().
        try {
            dialog.setContentView(contentView)

            (contentView.parent as View).let { view ->
                val sheetBehavior = BottomSheetBehavior.from(view)
                sheetBehavior.skipCollapsed = true
                sheetBehavior.addBottomSheetCallback(bottomSheetCallback)
                behavior = sheetBehavior
            }

            contentView.postDelayed({ if (isAlive()) behavior.state = BottomSheetBehavior.STATE_EXPANDED }, 200L)
        } catch (e: Throwable) {
            dismiss()
        }
    }
}
