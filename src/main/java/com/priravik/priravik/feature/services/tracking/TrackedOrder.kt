package com.priravik.priravik.feature.services.tracking

import android.content.Context
import unnamed.OrderStatus
import unnamed.RoutePoint
import unnamed.TimeSync

// The order fields under the names TrackingService reads them (its Order is OrderStatus).

fun OrderStatus.getId(): Long = orderId

fun OrderStatus.getStatus(): String? = statusCode

fun OrderStatus.isArchived(): Boolean = isArchived != 0

/** The status text, still with its HTML and "#plate#" marker. */
fun OrderStatus.routeTitle(context: Context? = null): String = OrderStatus.buildStatusText(this, context)

fun OrderStatus.subtitle(): String? = carInfoShort

/** Under "Driver found, on the way": the order's car, as the other driver stages show it. */
fun OrderStatus.onWaySubtitle(): String = carInfoShort ?: ""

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

/** The route's points, whose addresses the watch lists. */
fun OrderStatus.marks(): List<RoutePoint?> = routeEx

fun OrderStatus.notice(): String? = noticeText

fun OrderStatus.noticeTitle(): String? = noticeHeader

fun OrderStatus.confirmRequired(): Boolean? = driverConfirmRequired

/** 1: the driver is confirmed without the client. */
fun OrderStatus.confirmMode(): Int? = driverConfirmMode

fun OrderStatus.confirmMessage(): String? = driverConfirmMessage

/** The planned end of the trip, in seconds. */
fun OrderStatus.finishTime(): Long = finishTimestamp

/** The order's server clock: startedAt() is its time now in ms, freeMinutes its time shift in minutes. */
val OrderStatus.waitTime: TimeSync? get() = serverClock

fun TimeSync.startedAt(): Long = currentTimeMillis()

val TimeSync.freeMinutes: Int get() = timeShift

// The texts OrdersNotificationManager.buildNotification shows for an order's status.

/** Under "Looking for a driver": the route. */
fun OrderStatus.searchText(): String? = route

/** The car, without its number. */
fun OrderStatus.description(): String? = carInfoShortWithoutNumber

/** The car number, in the notification's badge. */
fun OrderStatus.details(): String? = carNumber
