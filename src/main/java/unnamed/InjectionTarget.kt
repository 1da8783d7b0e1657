package unnamed

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Base of the injected screens that are not BaseActivity screens (the injectors fill only their own
 * fields, not BaseActivity's shared block): the tag they log under, their style, their toolbar and
 * their handling of navigation events.
 */
abstract class InjectionTarget : AppCompatActivity() {
    open fun getLogTag(): LogTag? = null

    /** The screen's style (ScreenStyle(id)), as BaseActivity's. */
    open fun getScreenStyle(): ScreenStyle? = null

    /** The screen's toolbar becomes its action bar. */
    fun setToolbar(toolbar: Toolbar) = setSupportActionBar(toolbar)

    fun getActionBarController(): ActionBar? = supportActionBar

    open fun navigate(event: NavigationEvent) {
        NavigationHandler.handle(this, event)
    }
}
