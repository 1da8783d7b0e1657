package unnamed

/** The voice service (SP id 138) over the debug settings and the voice engine. */
class VoiceService(val debugSettings: LocationSource, val engine: Any?)
