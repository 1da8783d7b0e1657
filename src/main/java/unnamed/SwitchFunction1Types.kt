package unnamed

/*
 * The plain types SwitchFunction1's kinds 8, 17, 18 and 20 read and no built class holds, written from those lines
 * (s22/sf1); nothing builds those kinds yet.
 */

/** A web page's load options, filled by SwitchFunction1 8 and 20: the page, a timeout (0 = none), cache use, query params and headers. */
class WebPageOptions {
    var url: String? = null
    var timeoutMillis: Int = 0
    var useCache: Boolean = false
    var queryParams: Map<String, String> = emptyMap()
    var headers: Map<String, String> = emptyMap()

    fun setParams(params: Map<String, String>, headers: Map<String, String>) {
        this.queryParams = params
        this.headers = headers
    }
}

/** A configured web page (SwitchFunction1 20). */
interface WebPageConfig

/** A web page's settings: its url, a timeout in seconds (not positive = none), cache use, query params and headers. */
class WebPageConfigImpl(
    val url: String?,
    val timeoutSeconds: Int,
    val useCache: Boolean,
    val params: Map<String, String>,
    val headers: Map<String, String>,
) : WebPageConfig

/** Where a cancel reason's page comes from (SwitchFunction1 8). */
interface CancelReasonSource

/** A cancel reason shown as a web page at [url]. */
class CancelReasonUrlSource(val url: String?) : CancelReasonSource

/** What SwitchFunction1 17 checks items against. */
interface SelectionSource

/** A list with one selected row; selectedPosition is below 0 when nothing is selected. */
interface SelectableList {
    fun selectedPosition(): Int
}

/** A row's item with its position in the list, null when it has none. */
interface PositionedItem {
    fun position(): Int?
}

/** One choice of a list, with its [value] (SwitchFunction1 18 reads the first). */
class ListOption(val value: Any?)

/** SwitchFunction1 5's holder (s24/tso): its items in a MutableStateFlow (the built ItemsState is CheckRowStates' plain list). */
class StateItemsHolder(val items: kotlinx.coroutines.flow.MutableStateFlow<List<StateItem>>)

/** An item of that list: its id, and a fresh copy of itself that takes its place. */
interface StateItem {
    val id: Any?
    fun copy(): StateItem
}
