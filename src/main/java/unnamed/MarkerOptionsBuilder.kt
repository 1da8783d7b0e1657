package unnamed

/** What a marker's builder lambda (MarkerStyleInitializer) fills in before MapMarkers adds the marker. */
class MarkerOptionsBuilder {
    @JvmField
    var icon: IconFactory? = null

    @JvmField
    var width: Int = 0

    @JvmField
    var height: Int = 0

    @JvmField
    var offset: Int = 0

    @JvmField
    var anchor: MarkerAnchor = MarkerAnchor.DEFAULT
}
