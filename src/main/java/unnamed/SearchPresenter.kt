package unnamed

/**
 * Takes the address the rider picked on a route-point screen (RoutePointsViewModel.selectAddress):
 * the address, its point type, the search source and the list it was picked from. The DI graph
 * hands in the screen's implementation (createSearchHelper()).
 */
interface SearchPresenter {
    fun onAddressSelected(address: Address, addressType: Int?, source: Any?, addresses: List<Address>)
}
