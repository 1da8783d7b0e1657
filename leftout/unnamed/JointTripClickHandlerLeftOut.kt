/*
 * JointTripClickHandler's else branch (kinds other than 0/1/2): nothing builds those kinds
 * (JointTripDialogAction builds 0/1/2 only) and MapHelper/viewState/applyTheme exist nowhere (DECISION 2).
 * s12: its first two lines (kind 3, the info screen's map-ready callback: the route drawn, the overlay hidden) went
 * back; the map helper's theme stays here (nothing sets JointTripInfoActivity.helper).
 */
package unnamed

class JointTripClickHandlerLeftOut {
                val helper: MapHelper? = activity.helper
                // The theme is applied only when a map helper exists.
                if (helper != null) {
                    val current = activity.viewState().current
                    // true only when a current view state exists and its theme code is "SNOW";
                    // without a current state the null falls back to false below.
                    val isSnow: Boolean? = if (current != null) current.theme.code == "SNOW" else null
                    helper.applyTheme(activity.binding.mapContainer, isSnow ?: false)
                }
}
