package unnamed

/** SP id 262: the driver chat's messages per order (MessageStore), which ChannelsLoader and ResourceHelper's sync share. */
class ChannelsState : MessageStore()
