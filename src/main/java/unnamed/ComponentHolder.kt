package unnamed

/** The Application as holder of the app's singleton component (AppComponent). */
interface ComponentHolder {
    fun getComponent(): Any
}
