package com.priravik.priravik.struct

import unnamed.ShareInfo

/**
 * The joint trip as JointTripInfoAction (Java) reads it (the presenter-based screen is the truth):
 * over the presenter's TripExtras, the order id is its id, the count its free seats, and the share info its
 * route's track link (the share button's link, as the screen reads it).
 */
class JointTrip(@JvmField val extras: TripExtras) {
    val orderId: Long? get() = extras.id
    val count: Int? get() = extras.freeSeats
    val shareInfo: ShareInfo? get() = extras.route?.trackUrl?.let { ShareInfo(it) }
}
