/*
 * Type reference to an owner class with a variance; equality and hash ignore variance and use only
 * the owner and the fixed name.
 */
package unnamed

class PluginConfigTypeRef(
    val owner: ClassRef,
    val variance: VarianceKind,
) : TypeRef {

    @Volatile
    var cachedValues: List<Any>? = null

    val value by lazy(LazyThreadSafetyMode.PUBLICATION) { owner.getAnnotations() }

    val pluginName: String = "PluginConfigT"

    companion object

    override fun equals(other: Any?): Boolean = other is PluginConfigTypeRef && pluginName == other.pluginName && owner == other.owner
    override fun hashCode(): Int = owner.hashCode() * 31 + pluginName.hashCode()
    /**
     * For example, OUT renders "out PluginConfigT" and INVARIANT renders just "PluginConfigT".
     */
    override fun toString(): String = StringBuilder().apply {
        when (variance) {
            VarianceKind.INVARIANT -> {}
            VarianceKind.IN -> append("in ")
            VarianceKind.OUT -> append("out ")
        }
    }.append(pluginName).toString()
}
