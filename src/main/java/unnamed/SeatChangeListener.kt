package unnamed

import android.view.View
import android.widget.TextView
import androidx.core.text.BidiFormatter
import com.priravik.priravik.ui.fragments.SelectSeatsDialogFragment

/**
 * SelectSeatsDialogFragment's minus ([kind] 0) and plus (1) buttons: the count stays between 1
 * and the free seats, and [valueView] shows it.
 */
class SeatChangeListener(val fragment: SelectSeatsDialogFragment, val valueView: TextView, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val seats = if (kind == 0) fragment.seats - 1 else fragment.seats + 1
        if (seats < 1 || seats > fragment.freeSeats) return
        fragment.seats = seats
        val text: CharSequence = seats.toString()
        valueView.text = if (LocaleUtils.isRtl()) BidiFormatter.getInstance().unicodeWrap(text) else text
    }
}
