package unnamed

/**
 * The server's boolean system parameters (SP id 18), read from the config sources (SP id 2) in
 * their order; a key no source holds reads as the default.
 */
class FeatureToggles(private val sources: LocationSource, private val kind: Int) : GetBooleanSystemParameterUseCase {
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        for (source in sources.get() as Iterable<*>) {
            val value = (source as? Map<*, *>)?.get(key) ?: continue
            return value as? Boolean ?: value.toString().toBoolean()
        }
        return defaultValue
    }
}
