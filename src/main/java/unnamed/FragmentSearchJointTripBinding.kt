/*
 * Holds the joint-trip search screen's views in lateinit properties that the fragment assigns
 * after its lookups. Nothing checks that every property is assigned: reading one too early throws
 * UninitializedPropertyAccessException.
 */
package unnamed

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.RoutePointView
import com.priravik.feature.widget.TextAccentButton

/** View binding of layout/fragment_search_joint_trip; SearchJointTripFragment looks its views up and fills it. */
class FragmentSearchJointTripBinding {
    lateinit var root: LinearLayout
    lateinit var goToDriverAppButton: MaterialButton
    lateinit var searchButton: TextAccentButton
    lateinit var swapButton: FloatingActionButton
    lateinit var progressBar: CustomProgressBar
    lateinit var pictureView: AppCompatImageView
    /**
     * Date, origin and destination share the RoutePointView type, so assigning one view to
     * another's property still compiles.
     */
    lateinit var dateView: RoutePointView
    lateinit var fromView: RoutePointView
    lateinit var toView: RoutePointView
}
