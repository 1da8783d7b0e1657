package unnamed

/**
 * One step of the push pipeline (the set of SP id 259, folded by PushMessageProcessor): returns the
 * message to pass on, or null when the message is consumed.
 */
interface PushInterceptor {
    suspend fun process(envelope: MessageEnvelope): MessageEnvelope?
}
