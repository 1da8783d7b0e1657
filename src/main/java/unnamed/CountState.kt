/*
 * A BadgeState holding a count as text, printed as Count(count=...).
 */
package unnamed

import unnamed.BadgeState as CountMarker

data class CountState(val count: String) : CountMarker {

    override fun toString(): String = "Count(count=$count)"
}
