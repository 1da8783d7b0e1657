package unnamed

import android.content.Context
import android.media.AudioManager
import com.priravik.voiplib.VoIpService
import org.pjsip.pjsua2.CallOpParam

/*
 * What VoIpServiceStub posts on the VoIP service's thread, written from its uses: DTMF digits on
 * the current call (kind 2), the call volume (kind 7), an outgoing call (kind 6). A failure goes to
 * the service's error report.
 */

class VoIpStringTask(private val service: VoIpService, private val digits: String, private val kind: Int) : Runnable {
    override fun run() {
        val call = service.accountHolder?.account?.currentCall ?: return
        runCatching { call.dialDtmf(digits) }.onFailure { service.reportError(it) }
    }
}

class IntParamRunnable(private val volume: Int, private val kind: Int, private val service: VoIpService) : Runnable {
    override fun run() {
        val audio = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return
        runCatching { audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0) }.onFailure { service.reportError(it) }
    }
}

/** Calls [phone] at the SIP host [address] from the registered account; [name] is the callee the call screen shows. */
class MultiArgRunnable(
    private val service: VoIpService,
    private val address: String,
    private val phone: String,
    private val name: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val account = service.accountHolder?.account ?: return
        runCatching {
            val call = CallController(account, -1, account.handler)
            account.call = call
            call.makeCall("sip:$phone@$address", CallOpParam())
            account.stateMachine.onCallStateChanged(4)
        }.onFailure { service.reportError(it) }
    }
}
