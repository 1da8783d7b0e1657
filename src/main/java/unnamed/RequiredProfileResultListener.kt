package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/** The required-profile form's answer (EXTRA_RESULT) ends its screen: the bundle goes back as the result extras. */
class RequiredProfileResultListener(private val activity: Activity) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtras(result))
        activity.finish()
    }
}
