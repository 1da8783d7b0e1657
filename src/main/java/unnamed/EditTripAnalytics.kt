/*
 * After an address is chosen for route point editCount in the trip editor, reports analytics and
 * then writes the address into the route. Point 0 sends "sWhenceOk" only when the address differs
 * from injector.config. Point 1 on a two-point route sends "sWhereOk", deduplicated through
 * injector.lazyValue. Any other edit of a route with at least two points sends "sAddMarkOk". When
 * the new address has a meeting point, a "sReadyMeetPoint" event follows the first two events.
 */
package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.route.EditRoutePanel
import java.util.Locale
import kotlin.math.ceil

class EditTripAnalytics(
    private val activity: EditTripActivity,
    private val editCount: Int,
    private val newAddress: Address,
) {

    suspend fun goBuy(){
        val injector = activity.analytics
        val screenMode = activity.intent?.getStringExtra("extraMode")
        // Empty slots stay as null entries. A missing route list gives an empty list, so every
        // size check below fails and no route event is sent.
        val routeSnapshot = activity.editTripViewModel.getRouteList()?.getPointList()?.map { it?.toAddress() }
            ?: emptyList()
        val analytics = injector.analytics
        val helper = injector.helper
        val meetingPoint = newAddress.meetingPoint
        val typeFilling = newAddress.typeFilling
        val requestId = newAddress.requestId
        // Example: an extra of "addFavorite" gives "CreateTripFavorites", while a missing intent
        // or an unknown mode gives "EditTripActivity".
        val screen = when (screenMode) {
            "editFavorite" -> "EditTripFavorites"
            "addFavorite" -> "CreateTripFavorites"
            else -> "EditTripActivity"
        }

        if (editCount == 0 && !CoroutineHelper.isSameAddress(newAddress, injector.config)) {
            val lastFromPoint = injector.config?.toCoordinates()
            val currentPoint = newAddress.toCoordinates()
            // The distance is rounded up, so 12.1 becomes "13". If either point has no
            // coordinates, "dict" is sent as an empty string.
            val distanceText = if (lastFromPoint != null && currentPoint != null) {
                ceil(AndroidUtils.distance(lastFromPoint, currentPoint)).toInt().toString()
            } else {
                null
            }

            // Storing the address before tracking means picking the same address again for point 0
            // sends nothing.
            injector.config = newAddress
            analytics.track(
                AnalyticsEvent(
                    4,
                    "sWhenceOk",
                    mapOf(
                        "dict" to (distanceText ?: ""),
                        "accuracy" to "",
                        "zoom" to (newAddress.zoom?.toString() ?: ""),
                        "screen" to screen,
                        "meeting_point" to (meetingPoint ?: ""),
                        "request_id" to (requestId ?: ""),
                        "uid" to helper.formatUid(injector.cache),
                        "address_structure" to AddressStructureFormatter.format(newAddress),
                        "type_filling" to (typeFilling?.name?.lowercase(Locale.ROOT) ?: "")
                    )
                )
            )
            if (!meetingPoint.isNullOrBlank()) {
                analytics.track(
                    AnalyticsEvent(
                        4,
                        "sReadyMeetPoint",
                        linkedMapOf(
                            "type" to "auto",
                            "screen" to screen,
                            "uid" to helper.formatUid(injector.cache)
                        )
                    )
                )
            }
        }

        // Matches a route of exactly two points, or three points whose last is still empty. If
        // point 1 repeats the stored address, or the route has three filled points, the else
        // branch sends "sAddMarkOk" instead.
        if (editCount == 1 && !CoroutineHelper.isSameAddress(newAddress, injector.lazyValue) && (routeSnapshot.size == 2 || (routeSnapshot.size == 3 && routeSnapshot.last() == null))) {
            injector.lazyValue = newAddress
            analytics.track(
                AnalyticsEvent(
                    4,
                    "sWhereOk",
                    mapOf(
                        "screen" to screen,
                        "request_id" to (requestId ?: ""),
                        "uid" to helper.formatUid(injector.cache),
                        "address_structure" to AddressStructureFormatter.format(newAddress),
                        "type_filling" to (typeFilling?.name?.lowercase(Locale.ROOT) ?: "")
                    )
                )
            )
            if (!meetingPoint.isNullOrBlank()) {
                analytics.track(
                    AnalyticsEvent(
                        4,
                        "sReadyMeetPoint",
                        linkedMapOf(
                            "type" to "auto",
                            "screen" to screen,
                            "uid" to helper.formatUid(injector.cache)
                        )
                    )
                )
            }
        } else if (editCount >= 1 && routeSnapshot.size >= 2) {
            // The count is taken from the route before this edit. For [A, B, null] with editCount
            // 2, there are two non-null points, so the value is "1". For [A, B, C] with editCount
            // 1, it is "0".
            val isNew = if (editCount >= routeSnapshot.filterNotNull().size) "1" else "0"
            analytics.track(
                AnalyticsEvent(
                    4,
                    "sAddMarkOk",
                    mapOf(
                        "screen" to screen,
                        "uid" to helper.formatUid(injector.cache),
                        "index" to editCount.toString(),
                        "is_new" to isNew,
                        "request_id" to (requestId ?: ""),
                        "address_structure" to AddressStructureFormatter.format(newAddress),
                        "type_filling" to (typeFilling?.name?.lowercase(Locale.ROOT) ?: ""),
                        "cnt" to routeSnapshot.size.toString()
                    )
                )
            )
        }

        val activityInstance = activity
        val vm = activityInstance.editRouteViewModel.value
        // The route is updated only after the events, so routeSnapshot above reflects the earlier
        // route. If no "edit_route" panel is attached, only the view model changes.
        vm.setRoutePoint(editCount, newAddress)
        val fragment = activityInstance.supportFragmentManager.findFragmentByTag("edit_route") as? EditRoutePanel
        fragment?.setPoint(editCount, newAddress)
    }
}

/*
 * EditTripAnalytics' reads on the edit-trip screen: its analytics holder (TripEditInteractor: the tracker, the uid
 * of the trip), the route the presenter edits, and the pick's address. This Address holds no zoom, search request or
 * meeting point (those events send them empty, as OrderTracker's do); its kind is the type filling.
 */
private val TripEditInteractor.analytics get() = client
private val TripEditInteractor.helper get() = uidProvider
private val TripEditInteractor.cache get() = tripId
private fun UidProvider.formatUid(tripId: Long?) = getUid(tripId)
private fun EditTripViewModel.getRouteList() = presenter.currentTripCopy()
private fun OrderStatus.getPointList() = routeEx
internal fun RoutePoint.toAddress() = pointData
private fun Address.toCoordinates() = location?.let { GeoPoint(it.latitude ?: 0.0, it.longitude ?: 0.0) }
private fun CoroutineHelper.isSameAddress(address: Address, other: Address?) = address.isSameAddress(other)
private val Address.zoom: Int? get() = null
private val Address.requestId: String? get() = null
private val Address.meetingPoint: String? get() = null
private val Address.typeFilling: String? get() = kind
private val String.name: String get() = this
