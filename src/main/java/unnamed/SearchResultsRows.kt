package unnamed

import android.content.Context

/**
 * The address text search's list (SearchResultsAdapter, the first commit's Java adapter) and what it
 * binds, written from its reads (AddressTextSearchFragment builds it
 * with one lambda, and SplashRouteContinuation 0 posts the rows as AddressSearchState).
 */

/** The app's adapter base under the name the Java adapters extend. */
abstract class RecyclerAdapter : BaseAdapter()

/** A tapped search row. */
fun interface AddressSelectCallback {
    fun onAddressSelected(item: SearchItem)
}

/** The footer row's card (ClickAction's footer form). */
fun interface FooterActionHandler {
    fun onFooterAction(kind: Int)
}

/** The list before the first answer. */
object EmptyItemList : List<Any?> by emptyList()

/** One search row as the adapter binds it: an AddressItem's texts over the found place. */
class SearchItem(row: AddressItem) {
    @JvmField val title: String = row.addressMain
    @JvmField val subtitle: String = row.subtitleText.orEmpty()
    @JvmField val color: Int = row.subtitleColor
    @JvmField val distance: Int = row.distance
    @JvmField val place: SearchPlace = SearchPlace(row.address)
}

/** The found place: its kind (train_station, airports_station, bus_station ...) picks the row's icon. */
class SearchPlace(@JvmField val address: Address) {
    @JvmField val type: String? = address.kind
}

/** Strings of the list the adapter is attached to (the one-function adapter gets no provider handed in). */
class AdapterStrings : ResourceProvider {
    var context: Context? = null

    override fun getStringById(id: Int): String = context!!.getString(id)

    override fun getFormattedString(id: Int, vararg args: Any?): String = context!!.getString(id, *args)
}
