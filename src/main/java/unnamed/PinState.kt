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

/**
 * The PIN screen's texts for its step (PinCodeViewModel's stateTitle, kind 0: what to type; its subtitle, 1,
 * and extra line, 2, stand in no screen of the build and stay empty).
 */
class PinStateMapper(private val viewModel: PinCodeViewModel, private val kind: Int) : (PinState) -> String {
    override fun invoke(state: PinState): String = if (kind != 0) "" else when (state) {
        PinState.NONE -> ""
        PinState.CREATE -> viewModel.resourceProvider.getString(com.pyaterochka.client.R.string.pin_create)
        PinState.CREATE_REPEAT, PinState.MODIFY_REPEAT -> viewModel.resourceProvider.getString(com.pyaterochka.client.R.string.pin_repeat)
        PinState.MODIFY -> viewModel.resourceProvider.getString(com.pyaterochka.client.R.string.pin_new)
        PinState.CHECK, PinState.CHECK_WITH_BIOMETRICS -> viewModel.resourceProvider.getString(com.pyaterochka.client.R.string.pin_enter)
    }
}
