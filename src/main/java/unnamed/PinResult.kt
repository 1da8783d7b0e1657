package unnamed

/** How a PIN entry ended (PinCodeViewModel.pinResult): a first PIN stored, a PIN changed, the PIN checked, or its setup skipped. */
enum class PinResult { CREATED, MODIFIED, CHECKED, SKIPPED }
