package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the sign-in SMS the SMS Retriever hands over (LoginCodeFragment registers it while the
 * code screen shows) and types its code into the code field, which checks it as if typed.
 */
class SmsReceiver(private val fragment: LoginCodeFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode != CommonStatusCodes.SUCCESS) return
        val message = intent.extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        val length = fragment.binding.pvCode.itemCount
        // The code is the first run of digits as long as the code field.
        val code = Regex("\\d{$length}").find(message)?.value ?: return
        fragment.binding.pvCode.setText(code)
    }
}
