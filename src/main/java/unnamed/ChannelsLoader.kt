package unnamed

/** First source of ChatMessageProcessor's DataSourceRepository (kind 4); no first-commit class found (SP id 261). */
class ChannelsLoader(
    private val channelsState: LocationSource,
)
