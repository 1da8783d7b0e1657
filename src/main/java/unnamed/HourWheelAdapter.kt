package unnamed

import android.content.Context
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter
import java.util.Locale

/** TimePicker's hour wheel: the hours [minValue]..[maxValue], two digits each. */
class HourWheelAdapter(context: Context, itemResource: Int) : AbstractWheelTextAdapter(context, itemResource) {
    var minValue: Int = 0
    var maxValue: Int = 23

    /** The hour of item 0 (CallbackAdapter2 adds the wheel's item to it). */
    val firstHour: Int get() = minValue

    public override fun getItemText(index: Int): CharSequence = String.format(Locale.getDefault(), "%02d", minValue + index)

    override fun getItemsCount(): Int = maxValue - minValue + 1
}
