package unnamed

/**
 * GenderPanel's link to the screen that opened it: [onSelected] gets "0" (male) or "1" (female);
 * [handled] marks that a choice was made, so closing the panel keeps the field.
 */
class GenderPanelCallback(val host: Any, val onSelected: (String) -> Unit) {
    var handled: Boolean = false
}
