package unnamed

/** Chat state holder; no first-commit class found (SP id 249). */
class ChatState
