package unnamed

/** One feature switch's value (TaggedHolder tag 7's flag); on as FlagUtils reads a value. */
class FeatureFlag(val value: Any?) {
    val isEnabled: Boolean get() = FlagUtils.isEnabled(value)
}
