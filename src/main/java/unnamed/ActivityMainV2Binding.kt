package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pyaterochka.client.R

/**
 * View binding of layout/activity_main_v2 (MainActivityV2): the nav host (fragment_container) and
 * the bottom tabs (bottomNavigation, which the tab and badge code reads).
 */
class ActivityMainV2Binding(
    private val rootView: LinearLayout,
    val container: FragmentContainerView,
    val bottomNavigation: BottomNavigationView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /** The app bar over the tabs' screens, padded by the status bar's inset (MainActivityCallbacks). */
    val toolbarLayout = ToolbarLayout(rootView.findViewById(R.id.appBar))

    /** The toolbar with its city button, hidden in the app bar (SideEffectSuspendLambda 5). */
    val toolbar: ToolbarBinding = ToolbarBinding.bind(rootView.findViewById(R.id.main_toolbar))

    /** The update frame under the tabs (ActionSuspendLambda 5). */
    val updateFrame: android.widget.FrameLayout = rootView.findViewById(R.id.update_frame)

    class ToolbarLayout(val appBar: com.google.android.material.appbar.AppBarLayout)

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainV2Binding =
            bind(inflater.inflate(R.layout.activity_main_v2, null, false))

        fun bind(view: View): ActivityMainV2Binding = ActivityMainV2Binding(
            view as LinearLayout,
            view.findViewById(R.id.fragment_container),
            view.findViewById(R.id.bottom_navigation),
        )
    }
}
