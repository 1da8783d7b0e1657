package unnamed

import androidx.appcompat.app.AppCompatDelegate

/**
 * The colour theme chosen on the decor screen (DecorActivity): light, dark or following the system.
 * code is the AppCompatDelegate night mode the theme stands for, and is what the settings keep.
 */
sealed class AppTheme(@JvmField val code: Int) {
    companion object {
        /** Every theme, in the order the theme list shows them. */
        @JvmStatic
        val all: List<AppTheme>
            get() = listOf(FollowSystemTheme, LightTheme, DarkTheme)

        /** The theme with this code; an unknown or missing code follows the system. */
        @JvmStatic
        fun of(code: Int?): AppTheme = all.firstOrNull { it.code == code } ?: FollowSystemTheme
    }
}

object FollowSystemTheme : AppTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

object LightTheme : AppTheme(AppCompatDelegate.MODE_NIGHT_NO)

object DarkTheme : AppTheme(AppCompatDelegate.MODE_NIGHT_YES)

/**
 * The saved theme (the theme use case, DataSourceRepository kind 13): the code saved under
 * "theme" in the app's settings, or following the system while none is saved. The app info the
 * use case also holds plays no part in the choice.
 */
@Suppress("UNUSED_PARAMETER")
fun buildCalculationResult(settings: DeepLinkStore, appInfo: AppInfoProvider): AppTheme =
    AppTheme.of((settings.values["theme"] as? Number)?.toInt())
