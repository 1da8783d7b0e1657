package unnamed

/** A screen that opens its order-time picker on request (OrderServiceFragment: its time button). */
interface TimeActionHost {
    fun showTimePicker()
}
