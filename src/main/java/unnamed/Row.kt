package unnamed

/** A labelled list row (IdRow; DiffCallbacks kind 2 compares rows). */
abstract class Row {
    abstract fun getLabel(): String
}
