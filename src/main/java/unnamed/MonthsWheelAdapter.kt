/*
 * Shows month names on a wheel, capped by maxValue.
 */
package unnamed

import android.content.Context
import com.pyaterochka.client.R
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter

/** BirthdayDialogFragment's month wheel: the first [maxValue] of [names]. */
class MonthsWheelAdapter(context: Context, val names: Array<String>) : AbstractWheelTextAdapter(context, R.layout.time_number) {
    var maxValue: Int = names.size

    override fun getItemText(index: Int): CharSequence = names[index]

    /**
     * Capping at names.size keeps getItemText in bounds; e.g. maxValue 5 with 12 names shows five.
     */
    override fun getItemsCount(): Int = minOf(maxValue, names.size)
}
