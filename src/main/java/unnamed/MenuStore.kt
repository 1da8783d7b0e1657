package unnamed

import com.priravik.feature.menu.presentation.MenuItemClicked
import com.priravik.feature.menu.presentation.MenuNavigation
import com.priravik.feature.menu.presentation.OpenAbout
import com.priravik.feature.menu.presentation.OpenInbox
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

// The menu screen's store (ProviderDispatcher 28, MenuFragment): the signed-in rider (LoadLoginDataFinished) and the
// socket's menu state (its badges) build the entries (SuspendStateDispatcher.emitMenuItems) and the link sections
// (LoadCustomItemList -> emitMenuSections); a tapped row becomes the screen ScreenStateHandler 13 opens.

/** Build the menu's entries from these badges and this rider (emitMenuItems). */
data class MenuItemsInput(val badges: MenuStateModel?, val profile: TimeValue?) : LoadAction

/** The menu's entries, as emitMenuItems built them. */
class MenuItemsEvent(val items: List<Any>)

/** Build the menu's banner from this rider's profile (emitBannerState). */
data class BannerInput(val profile: TimeValue?) : LoadAction

/** The menu's banner, as emitBannerState built it. */
class BannerEvent(val update: BannerUpdate)

/** What emitBannerState reads off a profile's banner: its subtitle and its buttons (none when it names none). */
class BannerMapper {
    fun subtitle(banner: LoginResponseDto.BannerDto): String? = banner.subtitle

    companion object {
        fun buttons(buttons: List<LoginResponseDto.BannerButtonDto>?): List<LoginResponseDto.BannerButtonDto> = buttons.orEmpty()
    }
}

/**
 * The menu store's analytics handler (SessionFlowCoroutine 14-18, each over TripSuspendTask of its case):
 * a banner's click, a wide banner's click, a tapped entry and the bell each go to [tracker] as their event.
 */
class MenuAnalytics(val tracker: MenuTracker) : Handler {
    override fun handle(command: Any): Flow<Any> = when (command) {
        is TrackBannerClick -> 14
        is WideBannerClick -> 15
        is ServiceItemClicked -> 16
        is MenuItemClicked -> 17
        is NotificationMenuClick -> 18
        else -> null
    }?.let { flowOf(command).transform(SessionFlowCoroutine(null, this, it) as suspend FlowCollector<Any>.(Any) -> Unit) } ?: emptyFlow()
}

/**
 * The menu click's report (SessionFlowCoroutine 5 over CoroutineStep 11): a tapped entry's type, lower-case as the
 * socket's menu state names the entries, goes out on the MAIN socket and into the menu_clicks table.
 */
class MenuClickReport(private val holder: CredentialsHolder) : Handler {
    override fun handle(command: Any): Flow<Any> =
        if (command is SendMenuItemClick) flowOf(command).transform(SessionFlowCoroutine(null, holder, 5) as suspend FlowCollector<Any>.(Any) -> Unit) else emptyFlow()
}

/**
 * What the menu's analytics cases read off MenuAnalytics.tracker: the app's analytics, and the scope a link row's
 * event is sent in (BackgroundWorkCoroutine 2, which names the analytics tracker).
 */
class MenuTracker(val analytics: AnalyticsTracker, val scope: CoroutineScope) {
    val tracker: AnalyticsTracker get() = analytics
}

/** A wide banner's click (TripSuspendTask 15: its url always, its image when it has one). */
data class WideBannerClick(val url: String, val image: String?)

/** The bell's click, with the badge the menu showed on it (TripSuspendTask 18). */
data class NotificationMenuClick(val badge: BadgeState?)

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
            is MenuItemsEvent -> update.state = state.copy(mainItems = message.items)
            is FeedbackState -> update.state = state.copy(menuItem = message.item)
            is LoadCustomItemListFinished -> update.state = state.copy(extraItems = message.linkList.filterNotNull())
            is BannerEvent -> update.state = state.copy(banner = message.update)
            // Promo and favourites have no screen among ScreenStateHandler 13's, nor the share row a text to share.
            // The clicks the menu's analytics track (MenuAnalytics) go on as commands.
            is TrackBannerClick, is WideBannerClick -> update.commands.add(message)
            is MenuItemClicked -> { update.commands.add(message); update.commands.add(SendMenuItemClick(message.item.type.name.lowercase(Locale.ROOT))); when (message.item.type) {
                MenuItemType.NONCASH -> OpenOwnedPayments
                MenuItemType.FEEDBACK -> OpenSupport
                MenuItemType.SETTINGS -> OpenPreferences
                MenuItemType.SHAREDORDERS -> OpenJointTrip
                MenuItemType.OFFICEPHONE -> state.loginData?.let { OpenLink("tel:" + it.officePhone.ifBlank { it.supportPhone }) }
                else -> null
            }?.let { update.effects.add(it) } }
            is ServiceItemClicked -> {
                update.commands.add(message)
                if ((message.item as? InternalLinkItem)?.action == MenuAction.ABOUTAPP) update.effects.add(OpenAbout)
            }
            // The header: a rider who is not signed in is sent to sign in instead of the profile.
            is MenuNavigation -> {
                if (message is OpenInbox) update.commands.add(NotificationMenuClick(state.badge))
                update.effects.add(if (message is OpenProfile && state.loginData == null) OpenLogin else message)
            }
        }
    }

    private fun load(update: StateUpdate, state: MenuState) {
        update.state = state
        update.commands.add(MenuItemsInput(state.menuState, state.loginData))
        update.commands.add(LoadCustomItemList(state.loginData, state.menuState))
        update.commands.add(BannerInput(state.loginData))
    }
}

/**
 * The menu store's commands: the signed-in rider as the user flow (SP 108) gives it, the socket's menu state as the
 * menu store (SP 228) keeps it, and the two lists.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class MenuHandler(private val user: CoroutineDispatchers, private val menu: MenuLoader, private val cards: PaymentsRemoteSource) : Handler {
    private fun menuState() = menu.menu.value.state.value?.let { MenuStateMapper.toDomain(it) }

    override fun handle(command: Any): Flow<Any> = when (command) {
        RefreshProfileIntent -> user.observe().map { LoadLoginDataFinished(it?.let(ViewUtils::toTimeValue), menuState(), !it?.authKey.isNullOrBlank()) }
        // The badges, and the support row with the feedback counter's badge (SuspendCaseLambda 28 through FlowCollectLambda 1).
        RefreshBadgesIntent -> merge(menu.menu.value.state.filterNotNull().map { MenuStateMapper.toDomain(it) },
            menu.menu.value.state.map { FeedbackSettings(it) }.transformLatest(FlowCollectLambda(3, 1, null) as suspend FlowCollector<Any>.(FeedbackSettings) -> Unit))
        is MenuItemsInput -> flow { SuspendStateDispatcher(null, 0).emitMenuItems(this, command, MenuFactory(cards, null)) }.flowOn(Dispatchers.IO)
        is LoadCustomItemList -> flow { SuspendStateDispatcher(null, 0).emitMenuSections(this, command) }
        is BannerInput -> flow { SuspendStateDispatcher(null, 0).emitBannerState(this, command, BannerMapper()) }
        else -> emptyFlow()
    }
}
