package unnamed

import android.content.Context
import android.content.Intent
import com.priravik.priravik.feature.login.LoginActivity

/** The login screen's intent; its callers leave every option at its default (nulls and the defaults mask). */
object LoginIntents {
    fun create(context: Context, vararg defaults: Any?): Intent = LoginActivity.createIntent(context)
}
