package unnamed

/** The value DependencyFactory2 kind 14 hands PushHandler (SP 74); nothing reads a member of it. */
object DefaultStrategy

/** DependencyFactory2 kinds 12, 13, 15 and 16 hand out these; nothing reads a member of them. */
object DefaultConfig
object DefaultPolicy
object DefaultFormatter
object DefaultProvider

/** DependencyFactory2 21's registry: the factory registered for each service type. */
class RegistryBuilder(val kind: Int) {
    private val factories = LinkedHashMap<kotlin.reflect.KClass<*>, Any>()
    fun register(type: kotlin.reflect.KClass<*>, factory: Any) { factories[type] = factory }
    fun build(): Map<kotlin.reflect.KClass<*>, Any> = factories.toMap()
}
class RegistryFactories(val kind: Int)
interface RegisteredService
