package unnamed

import android.content.Context
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import kotlinx.coroutines.tasks.await

/**
 * The phone number hint of Play services' Identity API, as the sign-in phone screen asks for it:
 * PhoneHintFragmentJob launches the request it gives, CallbackDispatcher5 2 reads the picked number
 * from the result (Identity.getSignInClient(...).getPhoneNumberFromIntent).
 */
object PhoneHintWrapper {
    /** The hint picker's request; the task fails where Play services can't offer one. */
    suspend fun requestHint(context: Context): IntentSenderRequest {
        val pendingIntent = Identity.getSignInClient(context)
            .getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest.builder().build())
            .await()
        return IntentSenderRequest.Builder(pendingIntent).build()
    }
}

/** LoginPhoneFragment's phone hint (PhoneHintFragmentJob, CallbackDispatcher5 2). */
val LoginPhoneFragment.phoneHintWrapper: PhoneHintWrapper get() = PhoneHintWrapper
