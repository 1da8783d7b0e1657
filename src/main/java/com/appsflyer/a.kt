package com.appsflyer

import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.struct.StatusInfo
import unnamed.SnackDatasetBuilder

/**
 * TripActivityCallback 7's filler (an R8 name the served af-android-sdk 6.13.0 doesn't hold: javap): the status's
 * message in the trip screen's snack (inferred from its use beside TripActivityCallback3 4's filler; no line reads the flag).
 */
class a(private val status: StatusInfo, private val flag: Boolean, private val host: TripActivity) : (Any?) -> Unit {
    override fun invoke(builder: Any?) {
        (builder as SnackDatasetBuilder).message = status.message
    }
}
