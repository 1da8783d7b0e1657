package unnamed

/** A stored tariff as RemotePointsSource reads and writes it: its code and the tariff's JSON. */
data class LocalPoint(val code: String, val tariffJson: String?)
