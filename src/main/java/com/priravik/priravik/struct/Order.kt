package com.priravik.priravik.struct

import unnamed.CreateOrderRoute
import unnamed.CreateOrderStop
import unnamed.MeetPointSet
import unnamed.RoutePoint2
import unnamed.VisibilityHolder

/**
 * The order draft as CreateOrderViewModel reads it (written from its lines): tariffs with
 * their route details, extra stops keyed by index, meet points, route points, services and text.
 */
interface Order {
    val routes: List<CreateOrderRoute>?
    val extras: Map<Int, CreateOrderStop?>
    val meetPoints: MeetPointSet?
    val routePoints: List<RoutePoint2?>
    val services: List<VisibilityHolder>?
    val text: String?
    fun tariffIds(): List<Int?>
}
