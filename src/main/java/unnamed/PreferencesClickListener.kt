package unnamed

import android.content.Intent
import android.view.View
import com.priravik.feature.select_language.ui.SelectLanguageActivity
import com.priravik.priravik.feature.preferences.PreferencesActivity

/** The preferences screen's language (0) and region (1) rows: each opens its chooser for a result. */
class PreferencesClickListener(
    private val activity: PreferencesActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> activity.secondLauncher?.launch(Intent(activity, SelectLanguageActivity::class.java))
            else -> activity.firstLauncher?.launch(ActivityHelpers.createCitiesIntent(activity, changeCity = true))
        }
    }
}
