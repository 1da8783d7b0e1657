package unnamed

/** Debug switches kept in DebugSettings. LOCAL_HOSTS: hosts of the internal domain skip the sign-in host check. */
enum class FeatureToggle {
    LOCAL_HOSTS,
}
