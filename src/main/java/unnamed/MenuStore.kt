package unnamed

import com.priravik.feature.menu.presentation.MenuItemClicked
import com.priravik.feature.menu.presentation.MenuNavigation
import com.priravik.feature.menu.presentation.OpenAbout
import com.priravik.feature.menu.presentation.OpenJointTrip
import com.priravik.feature.menu.presentation.OpenLink
import com.priravik.feature.menu.presentation.OpenLogin
import com.priravik.feature.menu.presentation.OpenOwnedPayments
import com.priravik.feature.menu.presentation.OpenPreferences
import com.priravik.feature.menu.presentation.OpenProfile
import com.priravik.feature.menu.presentation.OpenSupport
import com.priravik.feature.menu.presentation.ServiceItemClicked
import com.priravik.tea.Handler
import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate
import com.pyaterochka.client.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

// The menu screen's store (ProviderDispatcher 28, MenuFragment): the signed-in rider (LoadLoginDataFinished) and the
// socket's menu state (its badges) build the entries (SuspendStateDispatcher.emitMenuItems) and the link sections
// (LoadCustomItemList -> emitMenuSections); a tapped row becomes the screen ScreenStateHandler 13 opens.

/** Build the menu's entries from these badges and this rider (emitMenuItems). */
data class MenuItemsInput(val badges: MenuStateModel?, val profile: TimeValue?) : LoadAction

/** The menu's entries, as emitMenuItems built them. */
class MenuItemsEvent(val items: List<Any>)

/** What emitMenuItems reads besides its input: [first] the rider's payment methods (PaymentsRemoteSource). */
class MenuFactory(val first: Any?, val second: Any?) {
    companion object {
        /** The count of [key] in the socket's menu state, as a badge; none at zero. */
        fun badge(key: MenuItemType, counts: Map<String, Int?>): CountState? =
            counts[key.name.lowercase(Locale.ROOT)]?.takeIf { it > 0 }?.let { CountState(it.toString()) }

        fun counts(badges: MenuStateModel?): Map<String, Int?> =
            badges?.items?.associate { it.key.lowercase(Locale.ROOT) to it.count } ?: emptyMap()
    }
}

data class FavoritesItem(private val badge: CountState?) : MenuEntry {
    override val type = MenuItemType.FAVORITES
    override val title = R.string.nav_title_favorites
    override val icon = R.drawable.ic_star
    override fun getBadge(): BadgeState? = badge
}

/** A link section of the profile's menu (ViewTypeAdapter 3: its badge and an external-link icon). */
data class ExternalLinkItem(@JvmField val title: String, val isNew: Boolean, @JvmField val badge: CountState?, val icon: String?, val key: String) : Item {
    override val type: Any? get() = key
}

/** The share and about rows under the sections (ViewTypeAdapter 3, with a chevron). */
data class InternalLinkItem(@JvmField val title: Int, val action: MenuAction) : Item {
    override val type: Any? get() = action
}

/** A menu action: the share and about rows' (MenuLinks) or a clicked item's report (SendMenuItemClick). */
interface MenuAction {
    companion object {
        val SHAREAPP: MenuAction = MenuLinks.SHAREAPP
        val ABOUTAPP: MenuAction = MenuLinks.ABOUTAPP
    }
}

enum class MenuLinks : MenuAction { SHAREAPP, ABOUTAPP }

class MenuReducer : Reducer {
    override fun reduce(update: StateUpdate, message: Any) {
        val state = update.state as MenuState
        // A tapped entry also goes to the analytics handler (MenuAnalytics, TripSuspendTask 17).
        if (message is MenuItemClicked) update.commands.add(message)
        when (message) {
            RefreshProfileIntent, RefreshBadgesIntent -> update.commands.add(message)
            RefreshMenuIntent -> load(update, state)
            is LoadLoginDataFinished -> {
                val login = message.loginData?.takeIf { message.isAuthorized }
                val name = listOfNotNull(login?.firstName, login?.lastName).joinToString(" ").trim()
                val phone = login?.phone.orEmpty()
                load(update, state.copy(title = name.ifBlank { phone }, subtitle = if (name.isBlank()) "" else phone,
                    loginData = login, menuState = message.menuState ?: state.menuState))
            }
            is MenuStateModel -> load(update, state.copy(menuState = message))
            is MenuItemsEvent -> update.state = state.copy(mainItems = message.items,
                menuItem = SupportMenuItem(MenuFactory.badge(MenuItemType.FEEDBACK, MenuFactory.counts(state.menuState))))
            is LoadCustomItemListFinished -> update.state = state.copy(extraItems = message.linkList.filterNotNull())
            // Promo and favourites have no screen among ScreenStateHandler 13's, nor the share row a text to share.
            is MenuItemClicked -> when (message.item.type) {
                MenuItemType.NONCASH -> OpenOwnedPayments
                MenuItemType.FEEDBACK -> OpenSupport
                MenuItemType.SETTINGS -> OpenPreferences
                MenuItemType.SHAREDORDERS -> OpenJointTrip
                MenuItemType.OFFICEPHONE -> state.loginData?.let { OpenLink("tel:" + it.officePhone.ifBlank { it.supportPhone }) }
                else -> null
            }?.let { update.effects.add(it) }
            is ServiceItemClicked -> if ((message.item as? InternalLinkItem)?.action == MenuAction.ABOUTAPP) update.effects.add(OpenAbout)
            // The header: a rider who is not signed in is sent to sign in instead of the profile.
            is MenuNavigation -> update.effects.add(if (message is OpenProfile && state.loginData == null) OpenLogin else message)
        }
    }

    private fun load(update: StateUpdate, state: MenuState) {
        update.state = state
        update.commands.add(MenuItemsInput(state.menuState, state.loginData))
        update.commands.add(LoadCustomItemList(state.loginData, state.menuState))
    }
}

/**
 * The menu store's commands: the signed-in rider as the user flow (SP 108) gives it, the socket's menu state as the
 * menu store (SP 228) keeps it, and the two lists.
 */
class MenuHandler(private val user: CoroutineDispatchers, private val menu: MenuLoader, private val cards: PaymentsRemoteSource) : Handler {
    private fun menuState() = menu.menu.value.state.value?.let { MenuStateMapper.toDomain(it) }

    override fun handle(command: Any): Flow<Any> = when (command) {
        RefreshProfileIntent -> user.observe().map { LoadLoginDataFinished(it?.let(ViewUtils::toTimeValue), menuState(), !it?.authKey.isNullOrBlank()) }
        RefreshBadgesIntent -> menu.menu.value.state.filterNotNull().map { MenuStateMapper.toDomain(it) }
        is MenuItemsInput -> flow { SuspendStateDispatcher(null, 0).emitMenuItems(this, command, MenuFactory(cards, null)) }.flowOn(Dispatchers.IO)
        is LoadCustomItemList -> flow { SuspendStateDispatcher(null, 0).emitMenuSections(this, command) }
        else -> emptyFlow()
    }
}
