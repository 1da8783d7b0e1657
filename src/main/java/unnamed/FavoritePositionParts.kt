package unnamed

/** The position panel's row click (DispatchingFunction 17): the picked route position for the favourite. */
class FavoritePositionTask(
    private val viewModel: FavoritesViewModel,
    private val position: Int,
    private val favoriteId: Long,
    completion: kotlin.coroutines.Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { viewModel.specifyPosition(favoriteId, position) }
}

/** The favourites screen and the pair it opened the position panel with (CallbackDispatcher3 29). */
val CallbackDispatcher3.fragment: Any? get() = first
val CallbackDispatcher3.selection: Any? get() = second

/** The panel that listens to the route rows (PointPickedHandler's). */
val RoutePointListener.panel: Any get() = (this as PointPickedHandler).panel

/** A route row's point facts as the row click reads them (its meta: type, description ...). */
val RoutePoint.point: RoutePointMeta? get() = meta

/** The row's adapter position, -1 while it has none. */
fun ItemViewHolder.boundPosition(): Int = bindingAdapterPosition
