package unnamed

/**
 * The menu store's state (MenuFragment): ProviderDispatcher 28 starts the store with the empty
 * state, ScreenStateHandler 12 renders it; SP id 229 builds the empty state too. mainItems are
 * the menu entries (MenuItemsEvent), extraItems the link sections (MenuSectionsEvent).
 */
data class MenuState(
    val title: String = "",
    val subtitle: String = "",
    val badge: BadgeState? = null,
    val showPromoCard: Boolean = false,
    val banner: BannerUpdate? = null,
    val menuItem: MenuEntry? = null,
    val orderCard: Any? = null,
    val mainItems: List<Any> = emptyList(),
    val extraItems: List<Any> = emptyList(),
    // What the lists were last built from (MenuReducer): the signed-in rider (null: none) and the badges.
    val loginData: TimeValue? = null,
    val menuState: MenuStateModel? = null,
)
