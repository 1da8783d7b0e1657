package unnamed

/*
 * The plain types SuspendStateDispatcher's loadItem, loadDetails and requestVerification read and no built class holds,
 * written from their lines; nothing launches those members yet. The loaded values are kept as the lines
 * cast them (Details), with no member read.
 */

/**
 * loadItem's owner: an item repository and the strings of its error text (SuspendStateDispatcher imports these two as
 * ItemLoader and ItemRepository, names that other built classes hold). The item is SuspendTaskLambda2's LoadedItem.
 */
class ItemByIdLoader(val repository: Any?, val strings: StringManager)
interface ItemByIdRepository { suspend fun loadById(id: String): Any? }
class ItemRequest(val id: String)
object ItemLoading
class ItemLoaded(val item: LoadedItem)
class ItemLoadFailed(val message: String)

/** loadDetails' and requestVerification's owner: the API each casts. */
class ApiHolder(val api: Any?)
interface DetailsApi { suspend fun fetch(key: String): Any? }
class DetailsRequest(val key: String)
interface Details
object DetailsLoading
class DetailsLoaded(val details: Details)
interface ConfirmationApi { suspend fun confirm(key: String): Any? }
class ConfirmationRequest(val key: String, val next: Any?)
class ConfirmationSent(val next: Any?)

// what SuspendStateDispatcher's other members read, written from their lines (nothing launches them; inferred where a
// body is read from a name and its use).

/** applyProfile's start-up graph: the lazily built services it reads. */
interface StartupServices {
    val context: android.content.Context
    val eventTracker: Lazy<*>
    val userInfoReporter: Lazy<*>
    val regionConfigProvider: Lazy<*>
    val preferenceSaver: Lazy<*>
    val imageFetcher: Lazy<*>
    val cityService: Lazy<*>
    val locationUpdater: Lazy<*>
    val cityCache: Lazy<*>
    val remoteSettings: Lazy<*>
}

/** The signed-in rider's profile as the start-up reads it. */
interface StartupProfile {
    val phoneId: Long
    val options: ProfileOptions
    val abTests: String
    val branding: ProfileBranding
    val startScreen: String?
}

class ProfileOptions(val isEmployee: Boolean)

class ProfileBranding(val splashUrl: String)

object StartupEvents {
    val PROFILE_LOADED = AnalyticsEvent("PROFILE_LOADED")
}

/** The user-info report: the last phone and region sent, and what a report reads. */
interface UserInfoReporter {
    var lastPhoneId: Long
    var lastConfig: SessionProfile?
    val deviceInfo: ReporterDeviceInfo
    val localeProvider: ReporterLocale
    val locationChecker: Any?
    val tracker: AnalyticsTracker
}

interface ReporterDeviceInfo {
    fun userId(): String
    fun mcc(): String?
}

interface ReporterLocale {
    val locale: LocaleTag
    fun refresh()
}

class LocaleTag(val tag: String)

/** A region's base as the report and the suggestions read it: the base id and its region code (the region). */
class RegionBaseInfo(val baseId: Int, val regionCode: String?)

interface CityService {
    val repository: CityRepository
}

interface CityRepository {
    suspend fun refresh()
    suspend fun loadAll(): List<*>
}

interface StartupLocationUpdater {
    var enabled: Boolean
    fun request(callbacks: TaskCallbacks)
}

/** A start-up task's callbacks (22: the location request's), logged when it fails. */
class TaskCallbacks(val kind: Int) {
    fun onFailure(error: Throwable) = AppLog.logError(this, error)
}

interface RemoteSettings {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
}

/** The splash image's preload listener (16): a failed load is logged. */
class AppCallbacks(val kind: Int) : coil.request.ImageRequest.Listener {
    override fun onError(request: coil.request.ImageRequest, result: coil.request.ErrorResult) = AppLog.logError(this, result.throwable)

    companion object {
        /** The sign-in screen opened over a link with its code (extra "code"), with the given flags. */
        fun launchIntent(context: android.content.Context, flags: Int, action: String?, data: android.net.Uri?, code: String?) =
            android.content.Intent(context, com.priravik.priravik.feature.login.LoginActivity::class.java)
                .setFlags(flags).setAction(action).setData(data).putExtra("code", code)
    }
}

/** signInWithCode's view model (the code step of another version). */
interface AuthViewModel {
    val inputEnabled: MutableValue<Boolean>
    val progress: MutableValue<AuthProgressState>
    val errorDialog: MutableValue<String>
    val errorText: MutableValue<String>
    val codeRejected: MutableValue<Boolean>
    val strings: StringManager
    val authMethod: AuthMethod
    fun confirmCode(code: String? = null, idToken: String? = null)
    fun signInWithCredential(credential: PhoneCredential): Any?
}

enum class AuthMethod { FIREBASE, SMS }

class AuthProgressState(val text: String?, val kind: Int, val visible: Boolean)

/** The phone sign-in's session: the verification id and the token received with it. */
object PhoneAuthSession {
    var verificationId: String? = null
    var idToken: String? = null
}

class PhoneCredential(val verificationId: String, val code: String, val phone: String?, val token: String?, val autoRetrieved: Boolean)

/** The suggestions' source: the login state, the suggestions API and the region. */
interface SuggestionSource {
    val loginUseCase: FlowUseCase
    val api: SuggestionApi
    val regionConfig: RegionConfigProvider
}

/** A use case that gives its value as a flow (the login, the onboarding). */
fun interface FlowUseCase {
    fun execute(): kotlinx.coroutines.flow.Flow<Any?>
}

interface SuggestionApi {
    suspend fun suggest(regionCode: String?, pointIds: List<Any?>?, point: Any?): Any?
}

interface RouteDraft {
    fun stops(): List<RouteStop>?
}

interface RouteStop {
    fun pointId(): Any?
}

interface TripPoint {
    val latitude: Double
    val longitude: Double
}

/** The help page: its navigator and host resolver; it opens the app's help path on the resolved host. */
interface HelpPage {
    fun navigator(): WebNavigator
    fun hostResolver(): Any
}

interface WebNavigator {
    fun open(page: WebPage, flags: Int)
}

enum class PageKind { WEB }

class WebPage(val kind: PageKind, val url: String)

class WebLink(val path: Any?)

/** The app's web links: help is our own path (no line gives it). */
object WebLinks {
    val help = WebLink("help")
}

/** The card offer's inputs: the card store, the cards' repository and its loader; the offer's texts. */
class CardOfferDeps(val cardStore: Any?, val repository: Any?, val loader: Any?)

class OfferInput(val enabled: Boolean, val primary: String?, val secondary: String?)

class OfferEvent(val primary: String?, val secondary: String?)

interface CardListRepository {
    suspend fun cards(): Any?
}

interface CardLoader {
    suspend fun refresh(first: Any?, second: Any?, third: Any?)
}

/** The main screen of another version (MainActivityV2 is its host). */
interface MainHost

interface OnboardingStepState {
    fun step(): Any?

    /** The page's type, as OnboardingActivity reads it from its intent (TYPE). */
    val type: String?
}

/** The onboarding step that is still to show. */
object PendingStep

/** The sign-in answer's onboarding (LoginResponseDto.onboarding): its page's type and its step, Pending while still to show; the keys are inferred. */
class OnboardingStepDto(
    @com.google.gson.annotations.SerializedName("Type") override val type: String? = null,
    @com.google.gson.annotations.SerializedName("Step") val stepName: String? = null,
) : OnboardingStepState {
    override fun step(): Any? = PendingStep.takeIf { stepName == "Pending" }
}

interface MainBanner {
    val title: String
    val isRead: Boolean
    fun isActive(): Boolean
}

interface MainBannerRepository {
    suspend fun loadBanners(): Any?
}

class BadgeCounts(val total: Int)

/** applyMapStyleUpdate's camera commands. */
sealed interface CameraCommand

class MoveCamera(val target: org.maplibre.android.geometry.LatLng, val duration: Int, val zoom: Double?) : CameraCommand

class SetPadding(val left: Int, val top: Int, val right: Int, val bottom: Int) : CameraCommand

class FitBounds(val bounds: org.maplibre.android.geometry.LatLngBounds, val duration: Int) : CameraCommand

object ZoomIn : CameraCommand

object ZoomOut : CameraCommand

/** The camera moves the commands run (map actions, as ZoomAction: given the animation's callback): to a point (at the zoom,
 * or the map's own), to the padding, to the bounds. */
class CameraMoveAction(
    private val target: org.maplibre.android.geometry.LatLng,
    private val padding: DoubleArray,
    private val duration: Int,
    private val map: org.maplibre.android.maps.MapLibreMap,
    private val zoom: Double?,
    private val kind: Int,
) : (org.maplibre.android.maps.MapLibreMap.CancelableCallback?) -> Unit {
    override fun invoke(callback: org.maplibre.android.maps.MapLibreMap.CancelableCallback?) {
        val position = org.maplibre.android.camera.CameraPosition.Builder().target(target).padding(padding)
            .zoom(zoom ?: map.cameraPosition.zoom).build()
        map.animateCamera(org.maplibre.android.camera.CameraUpdateFactory.newCameraPosition(position), duration, callback)
    }
}

class PaddingAction(private val kind: Int, private val map: org.maplibre.android.maps.MapLibreMap, private val padding: DoubleArray) :
    (org.maplibre.android.maps.MapLibreMap.CancelableCallback?) -> Unit {
    override fun invoke(callback: org.maplibre.android.maps.MapLibreMap.CancelableCallback?) =
        map.moveCamera(org.maplibre.android.camera.CameraUpdateFactory.paddingTo(padding), callback)
}

class CameraBoundsAction(
    private val bounds: org.maplibre.android.geometry.LatLngBounds,
    private val padding: DoubleArray,
    private val duration: Int,
    private val map: org.maplibre.android.maps.MapLibreMap,
    private val kind: Int,
) : (org.maplibre.android.maps.MapLibreMap.CancelableCallback?) -> Unit {
    override fun invoke(callback: org.maplibre.android.maps.MapLibreMap.CancelableCallback?) = map.animateCamera(
        org.maplibre.android.camera.CameraUpdateFactory.newLatLngBounds(
            bounds, padding[0].toInt(), padding[1].toInt(), padding[2].toInt(), padding[3].toInt()
        ), duration, callback
    )
}

/** The badge watch: its config (whose source's values it waits on) and the pending watch it clears. */
class BadgeStore(val config: Lazy<*>, val pending: kotlinx.coroutines.flow.MutableStateFlow<Any?>)

class BadgeConfig(val source: BadgeSource)

class BadgeSource(val values: kotlinx.coroutines.flow.Flow<Any?>)

/** The badge watch's wait (0): the value is set. */
class StatePredicate(private val kind: Int) : (Any?) -> Boolean {
    override fun invoke(value: Any?) = value != null
}

/** The app update: its state, published on its events; required when the versions list asks for one. */
interface AppUpdater {
    val state: Any?
    val events: UpdateEvents
    fun prepare()

    companion object {
        fun isUpdateRequired(versions: List<Any?>) = versions.isNotEmpty()
    }
}

fun interface UpdateEvents {
    fun publish(state: Any?)
}
