package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

// The marker only distinguishes this constructor; it is not read.
class MarkerConstructorHolder(marker: DefaultConstructorMarker?)
