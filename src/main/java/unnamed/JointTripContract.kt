package unnamed

/** The joint-trip info screen's presenter as the screen holds it (JointTripPresenter; JointTripInfoActivity calls it JointTripInfoPresenter). */
interface JointTripContract {
    fun getSeatCount(): Int

    fun isTripActive(): Boolean

    fun refresh(includeDelay: Boolean)
}
