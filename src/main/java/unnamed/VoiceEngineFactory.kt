package unnamed

/** The socket's ConnectionFactory (SP id 140), handed the graph's provider that built it: one WebSocketConnection a channel key. */
class VoiceEngineFactory(val provider: javax.inject.Provider<*>) : ConnectionFactory {
    override fun create(key: String): ConnectionHandler = with((provider as SwitchingProvider<*>).injector) {
        WebSocketConnection(key, applicationScopeProvider.get(), okHttpClientProvider.get() as okhttp3.OkHttpClient,
            connectivityMonitorProvider.get(), EncoderHolder(MessageSerializer()), DefaultListener(), SocketLogger)
    }
}
