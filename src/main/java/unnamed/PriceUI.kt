/*
 * Holds a price sum and its description as display strings, parcelable through Parcelize.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PriceUI(
    val sum: String,
    val description: String,
): Parcelable
