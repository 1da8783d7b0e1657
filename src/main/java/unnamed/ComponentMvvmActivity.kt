package unnamed

import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the injected screens that have a model and no BaseActivity (AppUpdateActivity): runs
 * the screen's injector case once a context is there, holds its component and the injectors'
 * guard, and hands navigation events to NavigationHandler.
 */
abstract class ComponentMvvmActivity : AppCompatActivity(), GeneratedComponentOwner {
    @JvmField var injected = false

    private val componentManager by lazy { ActivityComponent(this) }

    init {
        addOnContextAvailableListener { context -> injector().onContextAvailable(context) }
    }

    /** The ActivityInjector / ActivityMembersInjector case that fills this screen. */
    protected abstract fun injector(): OnContextAvailableListener

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    open fun onNavigationEvent(event: NavigationEvent) {
        NavigationHandler.handle(this, event)
    }
}
