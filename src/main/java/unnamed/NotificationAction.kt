/*
 * Holds a notification action's icon, title and pending intent, with a chevron icon used when none
 * is given.
 */
package unnamed

import android.app.PendingIntent
import androidx.annotation.DrawableRes
import com.pyaterochka.client.R

data class NotificationAction(
    @DrawableRes val iconResource: Int = R.drawable.ic_chevron_small_right,
    val title: String?,
    val pendingIntent: PendingIntent?
) {
    /** An action with the default icon. */
    constructor(title: String?, pendingIntent: PendingIntent?) : this(R.drawable.ic_chevron_small_right, title, pendingIntent)
}
