package unnamed

/** Entry point of an activity's component (AppComponent2) that builds the component of a fragment it hosts. */
interface FragmentComponentFactory {
    fun fragmentComponent(): Any
}
