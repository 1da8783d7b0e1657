package unnamed

/** A screen that opens the sales page (BindingProvider 14): nothing builds one. */
abstract class LaunchHost(@JvmField val launcher: SalesPageLauncher)

/** Opens the sales page from [source] with the page's arguments. */
interface SalesPageLauncher {
    fun launch(source: String, page: SalesPagePlural)
}

/** The sales page's arguments as BindingProvider 14 builds them (flags 3, no extra). */
class SalesPagePlural(val flags: Int, val extra: Any?)
