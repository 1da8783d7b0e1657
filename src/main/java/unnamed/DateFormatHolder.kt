package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

/** The order draft's time text (OrderData.orderTime) format: a local date and time, read in the order's zone (inferred). */
object DateFormatHolder {
    val format: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)
}
