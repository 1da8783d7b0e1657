package unnamed

/**
 * A screen that ActivityInjector fills once: cases 3 (AddressSearchActivity) and 15 guard on
 * [componentInjected] before they cast to the concrete screen.
 */
abstract class InjectableActivity : BaseActivity(), GeneratedComponentOwner {
    @JvmField var componentInjected = false

    private val screenComponent by lazy { ComponentManager(this) }

    override fun generatedComponent(): Any = screenComponent.generatedComponent()
}
