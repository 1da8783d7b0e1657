/*
 * Parcelable holder of the title, description and button text strings.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WaitOfferSettings(
    val title: String,
    val description: String,
    val buttonText: String
) : Parcelable
