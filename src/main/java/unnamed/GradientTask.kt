package unnamed

import android.view.View

/**
 * Posted once a wheel dialog's view is laid out (BirthdayDialogFragment, kind 7): the gradient
 * over the wheels takes the height of the wheels' container.
 */
class GradientTask(val kind: Int, val gradient: View?, val owner: Any) : Runnable {
    override fun run() {
        val view = gradient ?: return
        val container = view.parent as? View ?: return
        view.layoutParams = view.layoutParams.apply { height = container.height }
    }
}
