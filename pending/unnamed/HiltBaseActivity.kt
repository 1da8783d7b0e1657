package unnamed

import androidx.activity.contextaware.OnContextAvailableListener

/**
 * Base of the @AndroidEntryPoint screens (what Hilt generates as their Hilt_ class): runs the
 * screen's injector case once a context is there, and holds its component and the injectors' guard.
 */
abstract class HiltBaseActivity : BaseActivity(), GeneratedComponentOwner {
    @JvmField var injected = false

    private val componentManager by lazy { ActivityComponent(this) }

    init {
        addOnContextAvailableListener { context -> injector().onContextAvailable(context) }
    }

    /** The ActivityInjector / ActivityMembersInjector case that fills this screen. */
    protected abstract fun injector(): OnContextAvailableListener

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
