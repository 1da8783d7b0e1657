package unnamed

/** SP id 138 under the name the graph gives it: the socket session runner over the debug settings and the connections. */
typealias VoiceService = AuthSessionRunner
