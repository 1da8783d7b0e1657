package unnamed

/** A mutable slot a state machine shares with the code it starts (kotlin Ref.ObjectRef); empty at first. */
class ValueRef(marker: Int) {
    @JvmField var value: Any? = null
}

/** A mutable counter a state machine keeps across suspensions (kotlin Ref.IntRef). */
class IntCounter(@JvmField var value: Int)
