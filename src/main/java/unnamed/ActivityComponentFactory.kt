package unnamed

/** Entry point of the app's graph (AppComponent) that builds the component of one activity. */
interface ActivityComponentFactory {
    fun activityComponent(): Any
}
