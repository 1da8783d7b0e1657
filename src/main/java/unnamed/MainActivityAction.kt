package unnamed

import android.widget.Toast
import com.priravik.priravik.feature.main.MainActivityV2
import com.pyaterochka.client.R

/**
 * What MainActivityV2.runAction runs once the screen is resumed (inferred from the callers): 2 the
 * menu's link could not be opened (error toast), 3 the panel was collapsed: back to the main screen.
 */
class MainActivityAction(private val activity: MainActivityV2, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> Toast.makeText(activity, R.string.ProgramErrorMsg, Toast.LENGTH_SHORT).show()
            else -> activity.showMainScreen()
        }
    }
}
