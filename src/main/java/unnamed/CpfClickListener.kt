package unnamed

import android.app.Activity
import android.app.DatePickerDialog
import android.view.View
import com.priravik.priravik.feature.cpf.CPFActivity
import java.util.Calendar

/**
 * CPFActivity's clicks by kind: 0 the toolbar's back arrow, 1 the birth date field (a date picker
 * fills it through ActionHandler2.applyFormattedDate as dd.MM.yyyy, the form the app sends dates in: UserRepository.updateProfile), 2 skip (the screen closes with extraSkipClicked set).
 */
class CpfClickListener(private val activity: CPFActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> {
                val today = Calendar.getInstance()
                // The pick goes to the first commit's DateSetListener (ActionHandler2; its kind is not read there).
                DatePickerDialog(activity, { _, year, month, day -> ActionHandler2(activity, 0).applyFormattedDate(year, month, day) },
                    today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
            }
            else -> {
                activity.setResult(Activity.RESULT_OK, activity.createResultIntent(true))
                activity.finish()
            }
        }
    }
}
