package unnamed

/** What the chat input is doing (Reply: answering one message). */
interface InputMode
