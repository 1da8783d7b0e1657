package unnamed

/**
 * A group of a trip's actions (JointTripInfoActivity.onActionClicked): the group's id and its
 * actions; the screen runs the first. An action has a type (e.g. "sms_emergency_contact"), the
 * text of a confirmation to ask first (blank: none), the value it opens (a link, or '|'-separated
 * numbers for an sms) and an sms body.
 */
data class TripActionGroup(val id: Long, val actions: List<Action>) {
    data class Action(val type: String, val confirmation: String, val value: String, val message: String?)
}
