package unnamed

/** Takes a route point row's pick (SelectionCallback: the row's position and its point). */
interface RoutePointActionHandler {
    fun onItemSelected(position: Int, item: RoutePointItem)
}
