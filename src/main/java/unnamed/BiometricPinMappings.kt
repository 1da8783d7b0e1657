package unnamed

/**
 * The PIN screen's branch tables (BiometricPinHandler), by ordinal: for a step (PinState) 1/2 a first
 * PIN, 3 a check offering biometrics, 4-6 a change or check; for a screen behaviour 1 stay on screen.
 */
object BiometricPinMappings {
    @JvmField
    val biometricStatus = IntArray(PinState.values().size).also {
        it[PinState.CREATE.ordinal] = 1
        it[PinState.CREATE_REPEAT.ordinal] = 2
        it[PinState.CHECK_WITH_BIOMETRICS.ordinal] = 3
        it[PinState.MODIFY.ordinal] = 4
        it[PinState.MODIFY_REPEAT.ordinal] = 5
        it[PinState.CHECK.ordinal] = 6
    }

    @JvmField
    val pinScreenMode = IntArray(ScreenBehavior.values().size).also {
        it[ScreenBehavior.STAY_ON_SCREEN.ordinal] = 1
    }
}
