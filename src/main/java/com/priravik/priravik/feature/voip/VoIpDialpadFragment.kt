/*
 * Shows the in-call dialpad as an expanded bottom-sheet dialog. onCreate inflates the layout once
 * and gives each key button found by its tag that tag's text and a click listener. inject later
 * puts this view into the dialog and expands the sheet, so it depends on onCreate having run
 * first. Opening and closing are sent to analytics, and callActivity holds the host only between
 * onAttach and onDetach.
 */
package com.priravik.priravik.feature.voip

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.CallAnalytics
import unnamed.AnalyticsEvent
import unnamed.LayoutInflaterUtils
import unnamed.ClickHandler2
import unnamed.ClickListener2
import unnamed.BottomSheetCallback as DialpadSheetCallback

@AndroidEntryPoint
class VoIpDialpadFragment : Hilt_VoIpDialpadFragment() {
    @Inject
    /** Set by the Hilt base's inject (AppComponent.voIpManager()); analytics reads it. */
    @JvmField var voIpManager: CallAnalytics? = null
    val analytics: CallAnalytics get() = voIpManager!!
    private lateinit var contentView: View
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /** The sheet's behavior as ClickHandler2 (the dialpad button hides the sheet) reads it. */
    val safeBehavior: BottomSheetBehavior<*>? get() = bottomSheetBehavior
    private val bottomSheetCallback = DialpadSheetCallback(this, 24)
    private var callActivity: VoIpCallActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host is not a VoIpCallActivity.
        callActivity = (context as? VoIpCallActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
        analytics.tracker.track(AnalyticsEvent(6, "wSipDialpad", null))
        contentView = View.inflate(context, R.layout.fragment_voip_dialpad, null)
        val cached = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#")
        for (currentCached in cached) {
            // Buttons are found by tag; a key with no matching tag in the layout is skipped
            // silently.
            contentView.findViewWithTag<Button>(currentCached)?.apply {
                text = currentCached
                setOnClickListener(ClickListener2(27, this, this@VoIpDialpadFragment))
            }
        }
        contentView.findViewById<View?>(R.id.button_dialpad)?.apply {
            setOnClickListener(ClickHandler2(this@VoIpDialpadFragment, 14))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LayoutInflaterUtils.logEvent("wSipDialpadClose", null, 6, analytics.tracker)
    }

    override fun onDetach() {
        super.onDetach()
        callActivity = null
    }

    /**
     * Needs contentView from onCreate. BottomSheetBehavior.from throws when the parent view has no
     * bottom-sheet behavior; that failure, or one from setContentView, leads to releaseResources.
     */
    override fun setupDialog(pendingActionQueue: Dialog, activityComponent: Int) {
        super.setupDialog(pendingActionQueue, activityComponent)
        runCatching {
            pendingActionQueue.setContentView(contentView)
            bottomSheetBehavior = BottomSheetBehavior.from(contentView.parent as View).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                setBottomSheetCallback(bottomSheetCallback)
            }
        }.onFailure {
            releaseResources()
        }
    }

    /** A dialog that can't become the bottom sheet is closed. */
    fun releaseResources() = dismissAllowingStateLoss()
}
