/*
 * Lists the app icons the remote config allows, and switches which icon component PackageManager
 * enables. getAvailableIcons always keeps MainIcon. Any other entry is kept only when its key,
 * lowercased with Locale.ROOT, appears among allowedKeys lowercased the same way.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale

class AppIconManager(val settings: FirebaseRemoteConfig) {

    fun getAvailableIcons(): ArrayList<AppIcon> {
        val arrayList = ArrayList<AppIcon>()
        for (icon in AppIcon.entries) {
            if (icon != AppIcon.MainIcon) {
                val keys = allowedKeys.value.map { it.lowercase(Locale.ROOT) }
                if (!keys.contains(
                        icon.key.lowercase(
                            Locale.ROOT
                        )
                    )
                ) continue
            }
            arrayList.add(icon)
        }
        return arrayList
    }

    fun switchIcon(icon: AppIcon, context: Context) {
            val packageManager: PackageManager = context.packageManager
            // The chosen icon gets COMPONENT_ENABLED_STATE_ENABLED (1). Every other icon gets
            // DEFAULT (0) when MainIcon is chosen, otherwise DISABLED (2). The flag 1 is
            // DONT_KILL_APP.
            packageManager.setComponentEnabledSetting(IntentExtras.getComponentName(icon, context), 1, 1)
            for (otherIcon in AppIcon.entries.filter { it.key != icon.key }) {
                packageManager.setComponentEnabledSetting(
                    IntentExtras.getComponentName(otherIcon, context), if (icon == AppIcon.MainIcon) 0 else 2, 1
                )
            }
        }

    /**
     * Computed once, on first read, from TaskFunction(this, 5).
     */
    val allowedKeys: Lazy<List<String>> = lazy(TaskFunction(this, 5) as () -> List<String>)

}
