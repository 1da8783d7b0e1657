/*
 * Wraps two stock activity-result contracts behind one untyped contract and picks one of them on
 * every call by kind. The caller's input must match the chosen contract: a permission name String
 * or an Intent. Otherwise the cast fails.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/** The permission wizard's launches: kind 1 asks for one runtime permission (Boolean), kind 2 opens a screen for its result (ActivityResult). */
class ResultContracts(private val kind: Int) : ActivityResultContract<Any?, Any?>() {
    private val permission = ActivityResultContracts.RequestPermission()
    private val forResult = ActivityResultContracts.StartActivityForResult()

    /**
     * Every kind other than 1, not only 2, takes the StartActivityForResult path.
     */
    override fun createIntent(context: Context, input: Any?): Intent =
        if (kind == 1) permission.createIntent(context, input as String) else forResult.createIntent(context, input as Intent)

    /**
     * Only the permission path can answer without launching, when the permission is already
     * granted. Its Boolean is rewrapped so it fits the untyped result. Every other kind always
     * launches.
     */
    override fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? =
        if (kind == 1) permission.getSynchronousResult(context, input as String)?.let { SynchronousResult(it.value) } else null

    override fun parseResult(resultCode: Int, intent: Intent?): Any? =
        if (kind == 1) permission.parseResult(resultCode, intent) else forResult.parseResult(resultCode, intent)
}
