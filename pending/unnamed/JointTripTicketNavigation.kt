package unnamed

import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.struct.TripExtras

/*
 * The names TicketNavigationLambda.navigateToTicketList reads on the joint-trip screen and its presenter
 * (ruling c: members over the existing state; inferred, see doc/joins.md).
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
