/*
 * The Kaspro wallet sign-up's code step handlers (CreateKasproConfirmCodeFragment). No wallet
 * service stands behind the screen (KasproFeatureConfigurator answers unavailable) and nothing
 * emits ResendCodeViewModel's events, so each handler takes its value and does nothing.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer

/** The screen's view-model events by kind (0 timer, 1 browsers, 2 pre-add card, 3 code field, 4 wallet, 5 payment, 6 SMS sent). */
class ConfirmCodeObserver(val fragment: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = Unit
}

/** The past codes (kind 1). */
class FragmentObserver(val fragment: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = Unit
}

/** The code field's touches (kind 2): the field handles them itself. */
class ConfirmCodeTouchListener(val fragment: Any, val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = false
}

/** The check-code button's sections. */
class ConfirmCodeCallbacks(val fragment: Any) : SectionCallbacks {
    override fun onAction(actionId: Int) = Unit
}

/** The code step's launched block (kind 11): with no wallet service no code is sent. */
class KasproCodeBlock(val viewModel: Any?, val message: Any?, val completion: Any?, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? = Unit
}
