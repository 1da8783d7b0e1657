package unnamed

import android.content.Context

/** Whether the app shows its dark theme (the night mode of the app's configuration). */
class IsDarkThemeUseCase(environment: dagger.Lazy<*>, preferences: dagger.Lazy<*>, val context: Context) {
    fun isDarkTheme(): Boolean = ColorUtils.isDark(context)
}
