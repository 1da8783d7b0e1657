package unnamed

import androidx.activity.OnBackPressedCallback

/**
 * The PIN keypad's back-press callback (kind 0): while enabled (the view model's screen behaviour
 * says stay on screen) it takes the back press, so the screen stays.
 */
class KeyboardCallback(val kind: Int, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() = Unit
}
