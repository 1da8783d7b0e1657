package unnamed

import android.widget.RadioGroup
import com.pyaterochka.client.R
import com.priravik.priravik.ui.fragments.GenderPanel

/** GenderPanel's choice: hands "0" (male) or "1" (female) to the panel's host, then closes it. */
class GenderCheckedListener(val panel: GenderPanel) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val gender = when (checkedId) {
            R.id.rbMale -> "0"
            R.id.rbFemale -> "1"
            else -> return
        }
        panel.sexTracker?.let {
            it.handled = true
            it.onSelected(gender)
        }
        panel.dismiss()
    }
}
