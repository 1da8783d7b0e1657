package unnamed

/** Step of the PIN screen (PinCodeViewModel): create, repeat, modify, or check a PIN. */
enum class PinState {
    NONE,
    CREATE,
    CREATE_REPEAT,
    MODIFY,
    MODIFY_REPEAT,
    CHECK,
    CHECK_WITH_BIOMETRICS,
}
