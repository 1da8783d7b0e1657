package unnamed

/** Feature switches read through LogScope (DebugSettings); one never set reads null (off). */
enum class FeatureKey {
    /** The phone step never proceeds by itself (PhoneAuthViewModel2). */
    SKIP_PHONE_PROCEED,

    /** The trip map's pulse and car animations are off (TripSuspendTask 20). */
    DISABLE_MAP_ANIMATIONS,
}
