package unnamed

import android.widget.TextView

/** The view holder of one TimePicker day row (layout time_day), kept in the row's tag. */
class DayHolder(@JvmField val textView: TextView)
