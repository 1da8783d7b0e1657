/*
 * Declares an empty class whose constructor accepts and ignores a marker.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

internal class SyntheticConstructorMarker(marker: DefaultConstructorMarker?)
