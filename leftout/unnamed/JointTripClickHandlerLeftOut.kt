/*
 * JointTripClickHandler's else branch (kinds other than 0/1/2): nothing builds those kinds
 * (JointTripDialogAction builds 0/1/2 only) and MapHelper/viewState/applyTheme exist nowhere (DECISION 2).
 */
package unnamed

class JointTripClickHandlerLeftOut {
                activity.updateRouteState()
                // 8 is View.GONE, so the overlay is hidden and takes no space in the layout.
                activity.binding.loadingOverlay.visibility = 8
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
