package unnamed

/** SwitchingProvider id 355. No caller reads a member of it. */
class FavoritesController(
    tariffCatalog: Any?,
    favoritesStore: Any?,
    userRepository: Any?,
    mapSettings: Any?,
)
