/*
 * Handles results from activities that the preferences screen launches, choosing a branch by the
 * action number given at construction. Action 0 refreshes the region subtitle and passes RESULT_OK
 * on. Action 1 reads a chosen language from the result and applies it in the background when it
 * differs from the current one. Any other action records whether the activity must restart. In
 * each branch, results other than RESULT_OK are ignored.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.priravik.priravik.feature.preferences.PreferencesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.logging.Level
import java.util.logging.Logger

class PreferencesResultListener(private val activity: PreferencesActivity, private val action: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.updateRegionSubtitle()
                    activity.setResult(Activity.RESULT_OK)
                }
                return
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Any failure reading or mapping the parcelable is logged at SEVERE and
                    // treated like no language, so nothing is applied.
                    val lang = try {
                        result.data?.let {
                            IntentExtras.getParcelable(
                                it,
                                "extraResultLanguage",
                                AppLanguageUi::class.java
                            )?.let { l ->
                                LanguageMapper.toAppLocale(l)
                            }
                        }
                    } catch (e: Throwable) {
                        Logger.getLogger(DialogFactory::class.java.simpleName).log(Level.SEVERE, null, e)
                        null
                    }
                    if (lang != null) {
                        activity.languageManager.run {
                            // An unchanged language is skipped; a new one is applied on
                            // Dispatchers.IO in the application scope, with ErrorHandler in the
                            // coroutine context.
                            if (lang != selectedLanguage) {
                                activity.applicationScope.launch(
                                    Dispatchers.IO + ErrorHandler(
                                        activity
                                    )
                                ) {
                                    activity.applyLanguage(lang)
                                }
                            }
                        }
                    }
                }
                return
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.restartActivity = result.data?.getBooleanExtra("restart_activity", false) == true
                }
                return
            }
        }
    }
}
