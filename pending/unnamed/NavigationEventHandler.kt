package unnamed

import android.content.Context
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pyaterochka.client.R
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.splash.SplashScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Routes trip, login and deep-link events to the owner's view.
 */
class NavigationEventHandler(private val owner: MainScreenViewModel) : Function2<Any?, Any?, Any?>, Function1<Any?, Any?> {
    /** The form MainScreenViewModel builds it in (kinds 0: its state, 1: its clock, 3: a session step); the completion is unused. */
    constructor(owner: MainScreenViewModel, completion: Any?, kind: Int) : this(owner)

    /**
     * A step of the main screen's flows (a FlowOperator's item with its completion, or the session
     * step's completion alone). No handling of these values by this version of the screen stands
     * in the tree (the handlers of the other version are left out), so each step completes at once.
     */
    override fun invoke(value: Any?, completion: Any?): Any? = Unit

    override fun invoke(completion: Any?): Any? = Unit

}
