package unnamed

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import kotlinx.parcelize.Parcelize

/*
 * The meet-point panel's own types (MeetPointsPanel), written from its reads (inferred):
 * the point picked on the map, the map screen's request and contract, the one-shot
 * events of its view model, its presenter, analytics and the build switch for its picture.
 */

/** A meet point: its address and position (null for a typed comment). */
@Parcelize
data class MeetPoint(val address: String?, val lat: Float?, val lon: Float?) : Parcelable

/** Which route point's meet point the map screen locates. */
enum class MapLocateAction { MEET_POINT_FROM, MEET_POINT_TO }

/** The map screen's request: the route point's index and what it locates. */
data class MeetPointsPanelArg(val index: Int, val action: MapLocateAction)

/** Opens the map screen for a meet point; its result is the point picked there, or null. */
class MapContract : ActivityResultContract<MeetPointsPanelArg, MeetPoint?>() {
    override fun createIntent(context: Context, input: MeetPointsPanelArg): Intent =
        Intent(context, AddressTextSearchActivity::class.java)
            .putExtra("extraIndexPoint", input.index)
            .putExtra("extraLocateAction", input.action.name)

    override fun parseResult(resultCode: Int, intent: Intent?): MeetPoint? =
        if (resultCode == android.app.Activity.RESULT_OK && intent != null) {
            BundleUtils.getParcelable(intent.extras, "extraMeetPoint", MeetPoint::class.java)
        } else null
}

/** A value handed out once: consume() gives it the first time and null after. */
class WorkerEvent<T>(private val content: T) {
    private var consumed = false

    fun consume(): T? {
        if (consumed) return null
        consumed = true
        return content
    }
}

/** What the meet-point panel reports: a point (address, or a comment with no position), shown and gone. */
interface MeetPointPresenter {
    fun updateMeetPoint(index: Int, address: String?, lat: Double?, lon: Double?)

    fun onPanelShown()

    fun onPanelDestroyed()

    /** What the meet-point panel's host does for the order screen: it draws the eye to the price. */
    interface UiCallback {
        fun highlightPrice()
    }
}

/** The meet-point panel's analytics: where the panel was opened from, and its ready event. */
class MeetPointAnalytics @javax.inject.Inject constructor(private val tracker: AnalyticsTracker) {
    var source: AddressSource? = null

    /** The tracker the panel's open event goes to (MeetPointsRunnable). */
    val owner: AnalyticsTracker get() = tracker

    /** Whether the panel is the sender's (the contact pick's event, CallbackDispatcher5 4); nothing sets it yet. */
    var isSender: Boolean = false

    /** The rider's uid for the contact pick's event (the uid the order tracker reads); nothing sets it yet. */
    var uidProvider: BindingProvider? = null

    fun userId(): String? = uidProvider?.getGuid()

    fun sendReadyEvent(presenter: String) {
        tracker.track(AnalyticsEvent(4, "bMeetPointReady", mapOf("source" to (source?.name ?: ""), "presenter" to presenter)))
    }
}

/** The services the meet-point panel is injected with beside its own fields. */
class PanelDependencies @javax.inject.Inject constructor(val appInfo: AppInfoProvider)

object BuildConfigurationUtils {
    /** Whether the meet-point panel shows its picture beside the title: every build does (inferred). */
    @JvmStatic
    fun isMeetPointImageVisible(configuration: BuildConfiguration): Boolean = true
}

/** The order panel's injected panel services (OrderPanelFragment.panelDependency): the same as the meet-point panel's. */
typealias PanelDependency = PanelDependencies

/** The meet-point screens' router as the panel's Hilt base injects it (no member is called yet), over the app context. */
class MeetPointRouter(val context: android.content.Context)

/** The meet-point settings the panel's Hilt base reads: the app's system parameters. */
class MeetPointsConfig(val systemParameters: GetBooleanSystemParameterUseCase)
