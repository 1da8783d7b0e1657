/*
 * Bottom sheet panel that shows an offer passed in its arguments, with a title, a subtitle and one
 * action button. Each of these is hidden when its text is empty. onCreateView inflates the layout,
 * hides the header and hooks the button. onViewCreated attaches to the parent's
 * BottomSheetBehavior, skips the collapsed state and expands after a delay, or hides the sheet
 * when no offer was passed. onDestroy sends a "bWait" analytics event keyed by the trip id unless
 * analytics is disabled.
 */
package com.priravik.priravik.feature.trip.wait_driver_offer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.databinding.FragmentWaitDriverOfferPanelBinding
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BundleUtils
import unnamed.PanelSheetCallback
import unnamed.UidProvider
import unnamed.SortCallback
import unnamed.WaitDriverOfferAnalytics
import unnamed.WaitOfferSettings
import unnamed.logError

class WaitDriverOfferPanel : Hilt_WaitDriverOfferPanel() {

    private lateinit var binding: FragmentWaitDriverOfferPanelBinding

    /**
     * Must be injected before onDestroy, which reads it without a check.
     */
    lateinit var analytics: WaitDriverOfferAnalytics

    /**
     * Set in onViewCreated. It stays null if attaching fails, so every use goes through ?.
     */
    var bottomSheet: BottomSheetBehavior<*>? = null

    private val bottomSheetCallback = PanelSheetCallback(this, 25)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentWaitDriverOfferPanelBinding.inflate(inflater, container, false)
        binding.header.root.visibility = View.GONE
        binding.bAction.callbacks = SortCallback(this, 11)
        return binding.root
    }

    override fun onDestroy() {
        val analyticsEvent = analytics
        // getLong returns 0 for a missing key when arguments exist, so tripId is null only when
        // there are no arguments.
        val tripId: Long? = arguments?.getLong("extraTripId")
        if (!analyticsEvent.disabled) {
            val tracker = analyticsEvent.tracker
            // A null trip id is reported as an empty oid.
            val oid = tripId?.toString() ?: ""
            val uid = analyticsEvent.uidProvider.getUid(tripId)
            val params = mapOf(
                Pair("oid", oid),
                Pair("uid", uid),
                Pair("type", "else")
            )
            tracker.track(AnalyticsEvent(4, "bWait", params))
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // BottomSheetBehavior.from throws when the parent's layout params carry no
            // BottomSheetBehavior. The catch then logs the error and dismisses the panel, but the
            // offer code below still runs.
            with(BottomSheetBehavior.from(binding.root.parent as View)) {
                // With collapsing skipped, dragging the expanded sheet down goes straight to
                // hidden.
                skipCollapsed = true
                addBottomSheetCallback(bottomSheetCallback)
                bottomSheet = this
            }
            // The sheet expands 200 ms after being posted to the root view, as the other panels do.
            binding.root.postDelayed({ if (isAdded) bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED }, 200)
        } catch (tx: Throwable) {
            logError(tx)
            this.dismiss()
        }

        val offer: WaitOfferSettings? = arguments?.let {
            BundleUtils.getParcelableCompat(it, "extraOffer", WaitOfferSettings::class.java)
        }
        // Without an offer the sheet is hidden rather than dismissed. If attaching failed above,
        // bottomSheet is null and this line does nothing.
        if (offer == null) {
            this@WaitDriverOfferPanel.bottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            val btnLabel: String = offer.buttonText
            val subtitle: String = offer.description
            val title: String = offer.title
            binding.tvTitle.run {
                // Example: an empty title gives GONE, and the text is still set to "".
                visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
                text = title
            }
            binding.tvSubtitle.run {
                visibility = if (subtitle.isNotEmpty()) View.VISIBLE else View.GONE
                text = subtitle
            }
            binding.bAction.run {
                // Hiding the button when its label is empty means an offer without a label shows
                // no action at all.
                visibility = if (btnLabel.isNotEmpty()) View.VISIBLE else View.GONE
                setSectionText(0, btnLabel)
            }
        }
    }
}
