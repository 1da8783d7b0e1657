/*
 * PinCodeViewModel's state title/subtitle/extra, which no screen reads; their mapper PinStateMapper exists nowhere
 * (DECISION 2, members).
 */
package unnamed

class PinCodeViewModelLeftOut {
    val stateTitle = LiveValueTransforms.map(state, PinStateMapper(this, 0))
    val stateSubtitle = LiveValueTransforms.map(state, PinStateMapper(this, 1))
    val stateExtra = LiveValueTransforms.map(state, PinStateMapper(this, 2))
}
