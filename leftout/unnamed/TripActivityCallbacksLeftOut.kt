/*
 * TripActivityCallbacks' onApplyWindowInsets, the one member left here: its cases 1, 3, 4 and the fragment-result
 * role went back in s18/trip. The trip screen's layout holds no toolbar (ActivityTripBinding.toolbar stands nowhere)
 * and nothing registers the insets role.
 */
package unnamed

import androidx.fragment.app.FragmentResultListener
import unnamed.ParcelableRouteAddress as AddressResult
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.priravik.priravik.feature.trip.TripActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 * TripActivityCallbacks' onFragmentResult (its else branch, kind 22) and onApplyWindowInsets, moved
 * verbatim (DECISION 2, s8-trip): TripActivity registers the class only as an activity-result
 * callback (kinds 5 and 6); nothing registers it as a fragment-result or insets listener, and
 * TripActivityResultJob and ActivityTripBinding.toolbar stand nowhere.
 */
class TripActivityCallbacksLeftOutMembers {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 519 is the system bars type mask
        val top = insets.getInsets(519).top
        // v must have ConstraintLayout.LayoutParams, or this cast throws.
        val params = v.layoutParams as ConstraintLayout.LayoutParams
        params.guideBegin = top
        // Assigning the params back makes the view lay out again; changing the field alone does
        // not.
        v.layoutParams = params
        val toolbar: View = activity.binding.toolbar.root
        val toolbarParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        toolbarParams.topMargin = top
        toolbar.layoutParams = toolbarParams
        // The insets are returned as received, so they are not consumed here.
        return insets
    }
}
