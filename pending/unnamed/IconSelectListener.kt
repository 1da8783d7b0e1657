package unnamed

import com.priravik.priravik.feature.preferences.DecorActivity

/** The decor screen's icon choice: switches the launcher icon and reports it (ChangeAppIcon). */
class IconSelectListener(private val activity: DecorActivity) : (AppIcon) -> Unit {
    override fun invoke(icon: AppIcon) {
        activity.appLauncherIconManager.switchIcon(icon, activity)
        activity.launcherIconsFeature.setAppIcon(icon)
    }
}
