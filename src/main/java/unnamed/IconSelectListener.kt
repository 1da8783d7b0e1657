package unnamed

import com.priravik.priravik.feature.preferences.DecorActivity

/** The decor screen's icon choice: switches the launcher icon and reports it (ChangeAppIcon). */
class IconSelectListener(val owner: DecorActivity) : (AppIcon) -> Unit {
    override fun invoke(icon: AppIcon) {
        owner.appLauncherIconManager.switchIcon(icon, owner)
        owner.launcherIconsFeature.setAppIcon(icon)
    }
}
