package unnamed

/** The USE_BIOMETRICS setting: whether biometric sign-in is offered. */
enum class BiometricsMode {
    DISABLED,
    OPTIONAL,
}
