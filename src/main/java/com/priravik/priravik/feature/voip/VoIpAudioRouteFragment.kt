/*
 * Shows a bottom sheet where the user picks where call audio plays: Bluetooth headset, loudspeaker
 * or earpiece. The host activity is kept from onAttach, and the view is built by hand in
 * onCreateView. onViewCreated logs the screen, sends every row to onRouteClick and forces the
 * sheet open. A tap changes AudioManager state, reports the choice, asks the host's bound service
 * to refresh its notification and then closes the sheet.
 */
package com.priravik.priravik.feature.voip

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import unnamed.AudioRouteBinding
import unnamed.CallAnalytics
import unnamed.logEvent

class VoIpAudioRouteFragment : Hilt_VoIpAudioRouteFragment() {

    lateinit var binding: AudioRouteBinding
    /** Set by the Hilt base's inject (AppComponent.voIpManager()); analytics reads it. */
    @JvmField var voIpManager: CallAnalytics? = null
    val analytics: CallAnalytics get() = voIpManager!!
    /**
     * Looked up on first use, which must come after attach because requireContext throws before
     * it. If the service is not an AudioManager this is null and every route change below does
     * nothing.
     */
    val audioManager: AudioManager? by lazy {
        requireContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }
    /**
     * Null when the host is not a VoIpCallActivity, and then the notification refresh in
     * onRouteClick is skipped.
     */
    private var activity: VoIpCallActivity? = null
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        this.activity = activity as? VoIpCallActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_voip_audio_route, container, false)
        // Tracks which lookup is running so the exception names the first absent row. For example,
        // if route_earpiece is absent, missingId was set to route_earpiece just before its lookup
        // failed.
        var missingId = R.id.route_bluetooth
        val routeBluetooth = ViewBindings.findChildViewById<LinearLayout>(view, R.id.route_bluetooth)
        if (routeBluetooth != null) {
            missingId = R.id.route_earpiece
            val routeEarpiece = ViewBindings.findChildViewById<LinearLayout>(view, R.id.route_earpiece)
            if (routeEarpiece != null) {
                missingId = R.id.route_speaker
                val routeSpeaker = ViewBindings.findChildViewById<LinearLayout>(view, R.id.route_speaker)
                if (routeSpeaker != null) {
                    // Assumes the layout root is a LinearLayout; any other root throws
                    // ClassCastException here.
                    val root = view as LinearLayout
                    binding = AudioRouteBinding(root, routeBluetooth, routeEarpiece, routeSpeaker)
                    return root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analytics.tracker.logEvent("wSipAudioRoute")
        binding.routeBluetooth.setOnClickListener(this::onRouteClick)
        binding.routeSpeaker.setOnClickListener(this::onRouteClick)
        binding.routeEarpiece.setOnClickListener(this::onRouteClick)

        // The sheet container is the parent of this view, and the behavior is set up only when
        // that parent sits in a CoordinatorLayout.
        val bottomSheet = view.parent as? View
        if (bottomSheet != null && bottomSheet.layoutParams is CoordinatorLayout.LayoutParams) {
            (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior =
                BottomSheetBehavior.from(bottomSheet).apply {
                    // Opens fully expanded so all three rows show without dragging. Swiping it
                    // hidden dismisses the fragment instead of leaving an invisible sheet.
                    state = BottomSheetBehavior.STATE_EXPANDED
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss()
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                    })
                }
        }
    }

    /**
     * Shared by all three rows and picks the action by view id. An unknown id changes no audio but
     * still refreshes the notification and dismisses.
     */
    fun onRouteClick(view: View) {
        when (view.id) {
            R.id.route_bluetooth -> {
                analytics.trackAudioRoute("bluetooth")
                audioManager?.isSpeakerphoneOn = false

                // When audioManager is null, null == false is false, so SCO is started only on a
                // real manager that has it off.
                if (audioManager?.isBluetoothScoOn == false) {
                    audioManager?.startBluetoothSco()
                }
            }
            R.id.route_speaker -> {
                analytics.trackAudioRoute("speaker")
                // SCO is stopped before the speaker is turned on so the two routes don't compete.
                if (audioManager?.isBluetoothScoOn == true) {
                    audioManager?.stopBluetoothSco()
                }
                audioManager?.isSpeakerphoneOn = true
            }
            R.id.route_earpiece -> {
                analytics.trackAudioRoute("phone")
                audioManager?.isSpeakerphoneOn = false

                if (audioManager?.isBluetoothScoOn == true)
                    audioManager?.stopBluetoothSco()
            }
        }
        // Any failure is swallowed so that a broken service connection never stops the sheet from
        // closing.
        try {
            activity?.connection?.service?.updateNotification()
        } catch (e: Throwable) {
        }
        dismiss()
    }
}
