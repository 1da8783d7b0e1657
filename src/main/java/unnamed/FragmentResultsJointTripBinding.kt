package unnamed

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import com.priravik.feature.widget.TextAccentButton

/** View binding of layout/fragment_results_joint_trip; ResultsJointTripFragment looks its views up and builds it. */
class FragmentResultsJointTripBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val actionButton: TextAccentButton,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val loader: LoaderBinding,
    @JvmField val recycler: RecyclerViewLoadingSupport,
    @JvmField val shimmerBinding: SharedHelper,
    @JvmField val refreshLayout: SwipeRefreshLayout,
    @JvmField val emptyText: TextView,
)
