package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the injected screens that are not BaseActivity screens (the injectors fill only their own
 * fields): the tag they log under and their handling of navigation events.
 */
abstract class InjectionTarget : AppCompatActivity() {
    open fun getLogTag(): LogTag? = null

    /** The screen's style (ScreenStyle(id)), as BaseActivity's. */
    open fun getScreenStyle(): ScreenStyle? = null

    open fun navigate(event: NavigationEvent) {
        NavigationHandler.handle(this, event)
    }
}
