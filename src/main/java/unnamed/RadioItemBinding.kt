package unnamed

import android.view.View
import android.widget.CompoundButton
import androidx.viewbinding.ViewBinding

/** Binding of one radio item of a list panel (GenderPanel's rows, kind 23): its root and button. */
class RadioItemBinding(private val rootView: View, @JvmField val button: CompoundButton, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
