package com.priravik.feature.wear.models

/** What the watch asks for in a WearAction. Types of one kind are equal (WearMessageHandler compares fresh instances). */
sealed class WearActionType {
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.name.hashCode()

    class RequestTrips : WearActionType()

    class ConfirmDriver : WearActionType()

    class CancelTrip : WearActionType()

    class ContinueSearch : WearActionType()
}
