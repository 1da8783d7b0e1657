package unnamed

/** How a PIN entry ended (PinCodeViewModel.pinResult): a first PIN stored, a PIN changed, or the PIN checked. */
enum class PinResult { CREATED, MODIFIED, CHECKED }
