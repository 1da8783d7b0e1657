/*
 * Empty subclass that fixes ChatResponseBase as the type argument of TypeHolder.
 */
package unnamed

class ChatMessagesTypeToken : TypeHolder<ChatResponseBase>()
