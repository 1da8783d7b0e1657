package unnamed

import java.util.Date

/** What JointTripActivity hands its search and results fragments (their callbacks): address and time pickers, the date, the final check. */
interface TripInteractionListener {
    fun addressPickerRequest(adapterPosition: Int)

    fun onTimePickerRequest()

    fun showDatePickerDialog(date: Date?)

    fun validate()
}
