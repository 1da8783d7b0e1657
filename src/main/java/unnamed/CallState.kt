package unnamed

/** Push handler slot 12 of PushMessageProcessor; no first-commit class found (SP id 277). */
class CallState
