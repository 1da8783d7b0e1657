package unnamed

/** The call tones SharedHelper's tone generator holds (its default kind): ringing and busy. */
enum class ToneType { RINGING, BUSY }
