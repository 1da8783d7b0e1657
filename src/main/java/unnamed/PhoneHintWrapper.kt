package unnamed

import android.content.Context
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import kotlinx.coroutines.tasks.await

/**
 * The sign-in phone step's phone-number hint (PhoneHintFragmentJob 1): Google Identity's picker as a
 * request the fragment's launcher starts; CallbackDispatcher5 2 reads the chosen number back.
 */
class PhoneHintWrapper {
    suspend fun requestHint(context: Context): IntentSenderRequest {
        val intent = Identity.getSignInClient(context)
            .getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest.builder().build())
            .await()
        return IntentSenderRequest.Builder(intent).build()
    }
}
