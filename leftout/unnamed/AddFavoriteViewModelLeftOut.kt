/*
 * AddFavoriteViewModel.updateName, moved verbatim (DECISION 2, 01:20 methods rule): nothing calls it with a name
 * (FavoriteAddressAction's viewModel.updateName() is another screen's), and analytics.settings.lastLocation stands nowhere.
 */
package unnamed

class AddFavoriteViewModelLeftOut {
    fun updateName(name: String) {
        // Only the first route point is renamed. The route is replaced with a new list rather than
        // changed in place.
        val first = favorite?.route?.firstOrNull()?.copy(name = name)
        first?.let {
            favorite?.route?.let { route ->
                val list = ArrayList(route)
                list[0] = it
                favorite?.route = ArrayList(list)
            }
        }

        val id = analytics.settings.lastLocation?.placeId
        // Either part may be null, for example when there is no last location or the route is
        // empty.
        val pair = Pair(id, first?.descriptor)
        if (Looper.getMainLooper().isCurrentThread) pairLiveData.setValue(pair) else pairLiveData.postValue(pair)
    }
}
