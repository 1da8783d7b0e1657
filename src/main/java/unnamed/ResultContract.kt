package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.activity.result.contract.ActivityResultContract

/**
 * The screens' activity-result contracts, by [kind]: 2 starts the given Intent for a result,
 * 1 opens this app's system settings, 3 the location settings. Each answers the ActivityResult.
 * An IntentSenderRequest (LoginPhoneFragment's phone hint, PhoneHintWrapper) is started as its sender, whatever the kind.
 */
class ResultContract(@JvmField val kind: Int) : ActivityResultContract<Any?, ActivityResult>() {

    override fun createIntent(context: Context, input: Any?): Intent = if (input is IntentSenderRequest) {
        Intent(StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST).putExtra(StartIntentSenderForResult.EXTRA_INTENT_SENDER_REQUEST, input)
    } else when (kind) {
        1 -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        3 -> Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        else -> input as Intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)
}
