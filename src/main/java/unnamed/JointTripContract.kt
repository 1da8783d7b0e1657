package unnamed

/** The joint-trip info screen's presenter as the screen holds it (JointTripPresenter; JointTripInfoActivity calls it JointTripInfoPresenter). */
interface JointTripContract {
    /** The trip on screen (SideEffectSuspendLambda 1 reads it as the screen presenter's trip). */
    val trip: com.priravik.priravik.struct.TripExtras?

    fun getSeatCount(): Int

    fun isTripActive(): Boolean

    fun refresh(includeDelay: Boolean)
}
