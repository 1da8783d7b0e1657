package com.priravik.priravik.feature.services.tracking

import android.content.Context
import unnamed.OrderStatus

// The order fields under the names TrackingService reads them (its Order is OrderStatus).

fun OrderStatus.getId(): Long = orderId

fun OrderStatus.getStatus(): String? = statusCode

fun OrderStatus.isArchived(): Boolean = isArchived != 0

/** The status text, still with its HTML and "#plate#" marker. */
fun OrderStatus.routeTitle(context: Context? = null): String = OrderStatus.buildStatusText(this, context)

fun OrderStatus.subtitle(): String? = carInfoShort

fun OrderStatus.onWaySubtitle(): String = statusShortText

fun OrderStatus.carNumber(): String? = carNumber

fun OrderStatus.carColor(): String? = carColor

fun OrderStatus.carDescription(): String? = carInfoShortWithoutNumber

fun OrderStatus.carPhoto() = plate

fun OrderStatus.confirmationText(): String? = statusIAmOut

fun OrderStatus.tariffIds(): ArrayList<Int>? = tariffs

fun OrderStatus.userId(): String? = uid

fun OrderStatus.canEdit(): Boolean? = allowEditOrder

fun OrderStatus.isAuction(): Boolean = auctionInProgress

fun OrderStatus.trackingLink(isDark: Boolean): String? = getThemedTrackUrl(isDark)

/** Minutes until the driver arrives. */
fun OrderStatus.arrivalMinutes(): Int? = time

/** The waiting deadline, in seconds. */
fun OrderStatus.arrivalTime(): Long = waitingDeadline

fun OrderStatus.isSearchingDriver(): Boolean = isEntered

fun OrderStatus.isDriverAssigned(): Boolean = hasAssignment()

fun OrderStatus.isDriverOnWay(): Boolean = isDriverOrCourierSet

/** The driver waits at the pick-up point. */
fun OrderStatus.isDriverArrived(): Boolean = isDriverWaitStatus()

fun OrderStatus.isTripInProgress(): Boolean = isInProgress
