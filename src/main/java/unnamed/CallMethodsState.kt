package unnamed

import android.content.Intent
import android.net.Uri
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.trip.call.CallMethodsPanel

/*
 * The call methods list's click state, written from its uses: CallMethodsPanelUpdater hands
 * CallMethodsAdapter AnalyticsEvent(result, panel, showMessages) as its click handler, and SwitchClickListener 7
 * reads it back as the state (options, panel, flag) when a method is tapped; the panel's listener then gets
 * the chosen method under the same code and title.
 */
class CallMethodsState(val options: SearchResult?, val panel: CallMethodsPanel, flag: Boolean) : AnalyticsEvent("", null, flag)

fun AnalyticsEvent(options: SearchResult?, panel: CallMethodsPanel, flag: Boolean): AnalyticsEvent =
    CallMethodsState(options, panel, flag)

/** Who hears a call method chosen on the call methods panel (CallMethodsPanel.listener). */
interface CallMethodsListener {
    fun onCallMethodsChosen(options: SearchResult, flag: Boolean)
}

/** A screen's call-methods listener by kind: 23 the joint trip screen, which dials the chosen method's number (inferred). */
class IndexedActivityCallback(private val activity: JointTripInfoActivity, private val kind: Int) : CallMethodsListener {
    override fun onCallMethodsChosen(options: SearchResult, flag: Boolean) {
        val phone = options.items.firstOrNull()?.phone ?: return
        if (kind == 23) runCatching { activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone)))) }
    }
}
