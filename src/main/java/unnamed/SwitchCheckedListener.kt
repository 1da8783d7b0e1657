package unnamed

import android.widget.CompoundButton
import com.priravik.priravik.ui.fragments.FioPanel

/** FioPanel's "without patronymic" switch (kind 0): the patronymic field is off while it is on. */
class SwitchCheckedListener(val kind: Int, val panel: FioPanel, val binding: FragmentFioPanelBinding) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        panel.withoutPatronymic = isChecked
        binding.tilPatronymic.isEnabled = !isChecked
        binding.etPatronymic.isEnabled = !isChecked
    }
}
