package unnamed

import dagger.hilt.internal.GeneratedComponentManager

/**
 * Owner of a generated DI component: the Application's graph, or the component of a screen.
 * Hilt's EntryPoints/EntryPointAccessors reach the graph through it.
 */
interface GeneratedComponentOwner : GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any
}
