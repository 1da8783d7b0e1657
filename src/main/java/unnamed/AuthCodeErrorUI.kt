/*
 * Parcelable auth-code error with a type, a code and an optional description.
 */
package unnamed

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthCodeErrorUI(
    val type: String,
    val code: String,
    val description: String?
): Parcelable
