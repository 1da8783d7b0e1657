package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Whether the UI is dark, and showing the screens' dialogs under a tag. */
object ColorUtils {
    @JvmStatic
    fun isDark(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun showDialog(fragment: Fragment, dialog: DialogFragment, tag: String) =
        dialog.show(fragment.childFragmentManager, tag)

    @JvmStatic
    fun show(activity: FragmentActivity, dialog: DialogFragment, tag: String) =
        dialog.show(activity.supportFragmentManager, tag)

    @JvmStatic
    fun showDialog(activity: FragmentActivity, dialog: DialogFragment, tag: String) = show(activity, dialog, tag)

    @JvmStatic
    fun show(fragment: Fragment, dialog: DialogFragment, tag: String) = showDialog(fragment, dialog, tag)

    /** A colour as the map's to-color expression reads it: "#RRGGBB" (CircleFeatureMapper's pulse colour). */
    @JvmStatic
    fun toHexString(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    /** No driver location: none, or the 0,0 a location without a fix carries (TripCoroutine2, the trip map's driver). */
    @JvmStatic
    fun isEmptyLocation(location: LocationPoint?): Boolean =
        location == null || (location.latitude == 0.0 && location.longitude == 0.0)

    /** MapUpdateLambda 0's names: an invalid place is an empty one, and a GeoPoint as a LocationPoint. */
    @JvmStatic
    fun isInvalid(location: LocationPoint?): Boolean = isEmptyLocation(location)

    @JvmStatic
    fun toLocationPoint(point: GeoPoint): LocationPoint = LocationPoint(point.latitude, point.longitude)

    // PhoneAuthViewModel2's toUserData.
    /** The signed-in user a new code is asked for, as the code request's query parameters (the sign-in answer's names); a user known by its city alone has none. */
    @JvmStatic
    fun toUserData(user: AuthRequest): LinkedHashMap<String, Any> =
        linkedMapOf<String, Any>().apply { if (user.phone.isNotEmpty()) putAll(mapOf("Phone" to user.phone, "IdPhone" to user.idPhone)); if (user.authKey.isNotEmpty()) put("AuthKey", user.authKey) }
}
