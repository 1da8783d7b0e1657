package unnamed

/**
 * The bubble a trip chat message is drawn in (ChatMessageUi.bubbleType): FIRST opens a run of
 * messages from one side, NEXT follows one from the same side and takes the compact *_next bubble.
 */
enum class ChatBubbleType {
    FIRST,
    NEXT,
}
