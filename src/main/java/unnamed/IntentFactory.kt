package unnamed

import android.content.Context
import android.content.Intent
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity

/** Intents of the app's screens, for the callers that name this factory. */
object IntentFactory {
    /** The identity screen for [identity] (ConfirmIdentityActivity reads "extraIdentityRequirements"). */
    @JvmStatic
    fun createIdentityIntent(context: Context, identity: IdentityCheck): Intent =
        Intent(context, ConfirmIdentityActivity::class.java).putExtra("extraIdentityRequirements", identity.requirements)

    /** The sign-in screen with every option at its default (the favorites screen's sign-in button: nulls and the defaults mask). */
    @JvmStatic
    fun createIntent(context: Context, vararg defaults: Any?): Intent = LoginIntents.create(context)
}
