/*
 * Bridges route-editing callbacks to the edit-trip activity. Point selection is forwarded as a
 * coroutine launched on the activity, and every other callback only records an analytics event.
 * Each event carries a uid that the analytics uidProvider computes from the current tripId, and
 * some events also carry the screen name.
 */
package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity
import kotlinx.coroutines.launch

public class EditTripEventListener(@JvmField val activity: EditTripActivity) : RouteEditListener {
    override fun onPointSelected(id: Int, name: String?) {
        // The name argument is dropped and selectPoint gets only the id with null; it runs in a
        // launched coroutine, so this callback returns at once.
        activity.launch {
            activity.selectPoint(id, null)
        }
    }

    override fun onQueryChanged(query: String?) {
        activity.analytics.trackQuery(query)
    }

    override fun onMeetPointCleared(type: Int) {
        val analytics = activity.analytics
        // Only type 0 is tracked; other meet point types produce no event.
        if (type == 0) {
            analytics.client.track(AnalyticsEvent(4, "sClearMeetPointMain", mapOf("uid" to analytics.uidProvider.getUid(analytics.tripId))))
        }
    }

    override fun onShiftMarksClick() {
        val analytics = activity.analytics
        analytics.client.track(AnalyticsEvent(4, "sShiftMarks", mapOf("screen" to "EditTripActivity", "uid" to analytics.uidProvider.getUid(analytics.tripId))))
    }

    override fun onDeleteMarkClick() {
        val analytics = activity.analytics
        analytics.client.track(AnalyticsEvent(4, "sDelMark", mapOf("screen" to "EditTripActivity", "uid" to analytics.uidProvider.getUid(analytics.tripId))))
    }

    override fun onAddAddressClick(fromPanel: Boolean) {
        val analytics = activity.analytics
        val intent = activity.getIntent()
        val stringExtra = intent?.getStringExtra("extraMode")
        // The screen name follows the extraMode intent extra; a missing intent or an unknown mode
        // falls back to EditTripActivity, while addFavorite gives CreateTripFavorites.
        val screenName = when (stringExtra) {
            "editFavorite" -> "EditTripFavorites"
            "addFavorite" -> "CreateTripFavorites"
            else -> "EditTripActivity"
        }
        // fromPanel tells a tap in the edit panel apart from one on the address widget.
        val type = if (fromPanel) "panel_edit" else "widget_address"
        analytics.client.track(AnalyticsEvent(4, "bAddAddress", mapOf("screen" to screenName, "type" to type, "uid" to analytics.uidProvider.getUid(analytics.tripId))))
    }

    override fun onMarksOpened() {
        val analytics = activity.analytics
        analytics.client.track(AnalyticsEvent(4, "wMarks", mapOf("uid" to analytics.uidProvider.getUid(analytics.tripId))))
    }

    override fun onMeetPointScreenOpen(type: Int) {
        val analytics = activity.analytics
        // Uses the same type-0 filter as the meet point clear event.
        if (type == 0) {
            analytics.client.track(AnalyticsEvent(4, "cMeetPointScreenOpen", mapOf("uid" to analytics.uidProvider.getUid(analytics.tripId))))
        }
    }
}
