package unnamed

/** The navigator names read from @Navigator.Name, by navigator class (CommonUtils2.getNavigatorName fills it). */
object NavigatorNameCache {
    @JvmField
    val navNames = HashMap<Class<*>, String>()
}
