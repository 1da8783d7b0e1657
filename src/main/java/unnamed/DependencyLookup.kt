package unnamed

import javax.inject.Provider

/**
 * Resolves one dependency from its DI provider when a lazy first reads it; slot is the number the
 * graph gave that dependency (it picks nothing here, every slot resolves the same way).
 */
class DependencyLookup(private val scope: Provider<*>, val slot: Int) : () -> Any {
    override fun invoke(): Any = scope.get() as Any
}
