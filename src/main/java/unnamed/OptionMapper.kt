package unnamed

/** A service of the trip's services dialog as the option screens take it (DispatchRunnable 14): the same object, as toOptionItem gives it. */
object OptionMapper {
    @JvmStatic
    fun toOption(option: VisibilityHolder): VisibilityHolder = option
}
