package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the Pay2DriverPanel shows ("pay_commands"): its description and the drivers one can pay. */
@Parcelize
class PayCommands(val description: String?, val drivers: List<DriverCommands>) : Parcelable

/** One driver of a PayCommands list: the name its row shows. */
@Parcelize
class DriverCommands(val name: String?) : Parcelable
