/*
 * Handles results from the splash screen's launchers and continues its start-up afterwards, with
 * kind choosing how value is read. Permission results are reported to analytics one by one, and
 * fine location results are also passed to onLocationPermissionResult. The language result applies
 * the chosen app language before relaunching. Each branch ends by calling continueLaunch or
 * launching a SplashLaunchTask, so start-up goes on whatever the outcome.
 */
package unnamed

import android.Manifest
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.tools.extension.isPermissionGranted
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.launch
import unnamed.CommonUtils2.Companion.toAppLocale

class SplashResultCallback<T>(val screen: SplashScreen,
                          val kind: Int) : ActivityResultCallback<T> {
    override fun onActivityResult(value: T) {
        when (kind) {
            // Kind 1 expects a map from permission name to granted flag; after every entry is
            // tracked, launch continues without navigating.
            1 -> {
                (value as Map<String, Boolean>).forEach { (permission, result) ->
                    screen.splashScreenAnalytics.trackPermissionResult(
                        origin = screen,
                        action = permission,
                        success = result,
                        mode = screen::class.java.simpleName
                    )

                    if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                        screen.onLocationPermissionResult(result)
                    }

                }
                screen.checkVpnAndContinue(false)
            }
            // Kind 0 checks each requested permission's current grant state, but only when the
            // launcher returned RESULT_OK.
            0 -> (value as ActivityResult).let { result ->
                screen.canNavigate = false

                if (result.resultCode == Activity.RESULT_OK) {
                    screen.lazyLogoHolder.value.forEach { request ->
                        val permission = request.permission

                        screen.splashScreenAnalytics.trackPermissionResult(
                            origin = screen,
                            action = permission,
                            success = screen.isPermissionGranted(permission),
                            screen::class.java.simpleName)

                        if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                            // A missing stored value counts as 0, so the location callback runs
                            // only when a nonzero value is stored for this permission.
                            if (
                                ((screen.preferencesStore.values[Manifest.permission.ACCESS_FINE_LOCATION] ?: 0) as Number).toInt() != 0
                            ) {
                                screen.onLocationPermissionResult(screen.isPermissionGranted(permission))
                            }
                        }
                    }
                }

                screen.checkVpnAndContinue(false)
            }
            2 -> (value as ActivityResult).let {
                // Kind 2 turns off retrying before continuing and ignores the result's contents.
                screen.isRetryEnabled = false
                screen.checkVpnAndContinue(false)
            }
            3 -> screen.launch(block = SplashScreenCoroutine(screen, 1))
            else -> (value as ActivityResult).let { result ->
                if (result.resultCode == Activity.RESULT_OK) {

                    val language = runCatching {
                        result.data?.let { intent ->
                            val uiLanguage = IntentExtras.getParcelableExtra(intent, "extraResultLanguage", AppLanguageUi::class.java) as AppLanguageUi?
                            uiLanguage?.toAppLocale()
                        }
                    }
                    // A failure while reading or mapping the language is logged at SEVERE and
                    // leaves the language unchanged; the launch task below still runs.
                    language.exceptionOrNull()?.let { error ->
                        Logger.getLogger(LogTag::class.java.simpleName).log(Level.SEVERE, null, error)
                    }

                    language.getOrNull()?.let {
                        screen.localeManager().applyLanguage(it)
                    }
                }
                screen.launch(block = SplashScreenCoroutine(screen, 0))
            }
        }
    }

}
