package unnamed

/**
 * The server's system parameters (SP id 18), read from the config sources (SP id 2) in their
 * order; a key no source holds reads as the default.
 */
class FeatureToggles(private val sources: LocationSource, private val kind: Int) :
    GetBooleanSystemParameterUseCase, GetIntSystemParameterUseCase, GetLongSystemParameterUseCase {
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = read(key) ?: return defaultValue
        return value as? Boolean ?: value.toString().toBoolean()
    }

    override fun getInt(defaultValue: Int, key: String): Int {
        val value = read(key) ?: return defaultValue
        return (value as? Number)?.toInt() ?: value.toString().toIntOrNull() ?: defaultValue
    }

    override fun getLong(defaultValue: Long, key: String): Long {
        val value = read(key) ?: return defaultValue
        return (value as? Number)?.toLong() ?: value.toString().toLongOrNull() ?: defaultValue
    }

    private fun read(key: String): Any? {
        for (source in sources.get() as Iterable<*>) {
            return (source as? Map<*, *>)?.get(key) ?: continue
        }
        return null
    }

    companion object {
        /**
         * Whether the order screens pick a carrier for each tariff (PriravikCarriersPanel) rather than
         * the tariff's group (TariffsViewModel, TariffsViewModel2, OrderFlowViewModel: one check). The
         * server's system parameter, when the holder reads them; off otherwise. inferred key.
         */
        @JvmStatic
        fun isCarrierSelectionEnabled(config: Any?): Boolean =
            (config as? GetBooleanSystemParameterUseCase)?.getBoolean("ENABLE_CARRIER_SELECTION", false) ?: false
    }
}
