package com.priravik.feature.wear.models

/** An action the watch offers for a trip. Features of one kind are equal, so repeats can be dropped. */
sealed class WearTripFeature {
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.name.hashCode()

    class NeedConfirmDriver : WearTripFeature()

    class NeedСontinueSearch : WearTripFeature()

    class CancelTrip : WearTripFeature()
}
