package com.priravik.feature.wear.models

/**
 * One active trip as the watch shows it (sent as JSON by WearMessageHandler): the order id, the
 * status or route text, the car photo (PNG bytes) with the plate, the trip's marks, the car, the
 * actions offered on the watch and the app's locale.
 */
data class WearTrip(
    val id: Long,
    val text: String,
    val photo: Pair<ByteArray?, String?>,
    val marks: List<String>,
    val description: String,
    val features: List<WearTripFeature>,
    val locale: String?,
)
