package unnamed

import android.view.View
import android.widget.Button
import com.priravik.priravik.feature.voip.VoIpCallActivity
import com.priravik.priravik.feature.voip.VoIpDialpadFragment

/**
 * A key of the call screen's dialpad (kind 27, VoIpDialpadFragment's only use): sends the key's
 * digit as DTMF through the VoIP service the call screen is bound to; without one nothing is sent.
 */
class ClickListener2(private val kind: Int, private val key: Button, private val fragment: VoIpDialpadFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.activity as? VoIpCallActivity)?.connection?.master?.sendDtmf(key.text.toString())
    }
}
