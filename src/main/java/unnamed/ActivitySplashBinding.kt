package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.priravik.feature.widget.CustomProgressBar

/** The views of activity_splash, which SplashScreen looks up itself and sets here one by one. */
class ActivitySplashBinding {
    lateinit var customLogo: ImageView
    lateinit var customLogoContainer: FrameLayout
    lateinit var revealContainer: FrameLayout
    lateinit var logo: ImageView
    lateinit var root: ConstraintLayout
    lateinit var statusProgress: CustomProgressBar
    lateinit var statusLayout: LinearLayout
    lateinit var statusText: TextView
    lateinit var versionText: TextView

    /** The reveal container, as the splash's reveal animation (DispatchRunnable kind 5) names it. */
    val revealLayout: FrameLayout get() = revealContainer
}
