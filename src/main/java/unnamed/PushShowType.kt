package unnamed

/** How a push is shown: a plain notification, a dialog, or the yellow in-app dialog of chat messages. */
enum class PushShowType {
    DEFAULT,
    DIALOG,
    YELLOW_DIALOG,
}
