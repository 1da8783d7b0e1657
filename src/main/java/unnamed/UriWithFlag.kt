/*
 * Holds a URI together with a granted flag and compares instances by both values, so equal pairs
 * also hash alike in sets and maps.
 */
package unnamed

import android.net.Uri

class UriWithFlag(
  val uri: Uri,
  val granted: Boolean,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as UriWithFlag
    if (uri != other.uri) return false
    return granted == other.granted
  }

  override fun hashCode(): Int {
    var result = uri.hashCode()
    result = 31 * result + granted.hashCode()
    return result
  }
}
