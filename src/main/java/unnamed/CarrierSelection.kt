package unnamed

/**
 * Where a tapped carrier row goes (CarrierAdapter's selection, read by SwitchClickListener 11): the
 * carriers panel's callback, and the panel, which the panel hands over (null until then).
 */
class CarrierSelection(@JvmField val onSelected: (Any?) -> Unit) {
    @JvmField var panel: Any? = null
}
