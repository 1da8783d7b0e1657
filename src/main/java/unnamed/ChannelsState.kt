package unnamed

/** State read by ChannelsLoader; no first-commit class found (SP id 262). */
class ChannelsState
