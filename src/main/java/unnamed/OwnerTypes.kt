/*
 * Types that first-commit files of part infra-a build on and that the tree holds nowhere under any name (issue 35,
 * s16): each with only what its users read, written from those lines.
 */
package unnamed

/** What FlowContinuation keeps across a suspension of AddressLookupCollector.emit; no member of it is read. */
interface PendingItem

/** IterateContinuation's saved source and entry of AddressLookupCollector.emit; no member of them is read. */
interface LookupSource
interface LookupEntry

/** What ContentHostFragment builds its content with, inside its view. */
fun interface ContentFactory {
    fun create(container: android.view.ViewGroup): android.view.View?
}
