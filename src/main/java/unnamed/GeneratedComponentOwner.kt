package unnamed

/** Owner of a generated DI component: the Application's graph, or the component of a screen. */
interface GeneratedComponentOwner {
    fun generatedComponent(): Any
}
