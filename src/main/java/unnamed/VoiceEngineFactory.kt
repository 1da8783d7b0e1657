package unnamed

/** Makes the voice engine (SP id 140); it is handed the graph's provider that built it. */
class VoiceEngineFactory(val provider: javax.inject.Provider<*>)
