package unnamed

import android.content.Context
import com.pyaterochka.client.R
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter
import java.util.Locale

/**
 * A numeric wheel. TimePicker's minutes ((context, layout)): item i is the minute
 * (offset + i) * step, up to the hour's end. BirthdayDialogFragment's years and days
 * ((min, max, width, context)): item i is minValue + i, up to maxValue.
 */
class MinuteWheelAdapter(context: Context, itemResource: Int) : AbstractWheelTextAdapter(context, itemResource) {
    var minValue: Int = 0
    var maxValue: Int = 59
    var step: Int = 1
    var offset: Int = 0
        private set
    private var minutes = true

    constructor(minValue: Int, maxValue: Int, width: Int, context: Context) : this(context, R.layout.time_number) {
        this.minValue = minValue
        this.maxValue = maxValue
        minutes = false
    }

    /** Skips the first [offset] steps of the hour (the earliest minute on the first hour). */
    fun setOffset(offset: Int) {
        this.offset = offset
    }

    /** The step of item 0 (CallbackAdapter2 adds the wheel's item to it). */
    val firstStep: Int get() = offset

    public override fun getItemText(index: Int): CharSequence =
        if (minutes) String.format(Locale.getDefault(), "%02d", (offset + index) * step)
        else (minValue + index).toString()

    override fun getItemsCount(): Int =
        if (minutes) 60 / step - offset else maxValue - minValue + 1
}
