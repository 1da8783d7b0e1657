package unnamed

/** The voice engine (SP id 139) from its factory. */
class VoiceEngine(val factory: Any?)
