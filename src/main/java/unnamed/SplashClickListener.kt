package unnamed

import android.view.View
import android.widget.Toast
import com.priravik.priravik.feature.splash.SplashScreen

/** The splash's debug click (DebugInfoFlag on): shows the app's version and build. */
class SplashClickListener(private val screen: SplashScreen) : View.OnClickListener {
    override fun onClick(view: View) {
        val info = screen.buildConfiguration as AppEnvironment
        Toast.makeText(screen, info.getVersionName() + " (" + info.versionCode() + ")", Toast.LENGTH_LONG).show()
    }
}
