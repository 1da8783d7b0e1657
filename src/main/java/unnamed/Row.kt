package unnamed

/** A labelled list row (IdRow; DiffCallbacks kind 2 compares rows). */
abstract class Row {
    abstract fun getLabel(): String

    /** What a row shows, compared for unchanged contents (DiffCallbacks 2). */
    val key: String get() = getLabel()
}

/** A quick reply offered under a message (DiffCallbacks 2 compares them by text). */
class QuickReplyItem(val text: String) : Row() {
    override fun getLabel(): String = text
}
