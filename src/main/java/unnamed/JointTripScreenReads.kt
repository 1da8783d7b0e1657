package unnamed

import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.TripExtras

/*
 * The names the joint-trip screen's helpers (TicketNavigationLambda.navigateToTicketList, JointTripClickListener)
 * read on the screen and its presenter, over their existing state (inferred).
 */

/** The flag that sends support through the live chat instead of the ticket screens. */
val JointTripPresenter.isFeatureEnabled: LiveChatAvailability get() = liveChatAvailability

fun LiveChatAvailability.isEnabled(): Boolean = isLiveChatEnabled()

/** The source whose successful load lets the ticket-types sheet open (the support entries). */
val JointTripPresenter.cardSource: RemoteDataSource get() = articleSource

suspend fun RemoteDataSource.load(): Any? = fetchCards()

val TripExtras.tripId: Long? get() = id

/** The joint-trip screen's loader over its feedback button. */
fun JointTripHost.setContentVisible(visible: Boolean) = (this as JointTripInfoActivity).setContentVisible(visible)

/** The map once MapReadyCallback has handed its controller over. */
val JointTripInfoActivity.mapController: MapController? get() = map

fun JointTripInfoActivity.isMapReady(): Boolean = map != null

fun JointTripInfoActivity.defaultZoom(): Double = getDoubleSystemParameter()

/** Where the rider is: the app's location service. */
fun JointTripInfoActivity.positionSource(): LocationCenter = serviceMonitor()

fun LocationCenter.lastKnownPosition(): org.maplibre.android.geometry.LatLng? = getLastLocation()

/** The theme settings the screen reads its dark flag from. */
fun JointTripInfoActivity.getUiSettings(): IsDarkThemeUseCase = isDarkThemeUseCase

/** Starts the trip's polling refresh; a later session (true) waits between loads from the start. */
fun JointTripPresenter.startUpdates(restart: Boolean) = refresh(restart)
