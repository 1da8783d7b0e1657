package unnamed

/** The device biometric's state as the enrolment sets it (PinCodeViewModel.biometryStatus). */
enum class BiometryStatus { CHECKED }
