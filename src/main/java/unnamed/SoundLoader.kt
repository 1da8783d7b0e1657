package unnamed

/** Second source of ChatMessageProcessor's DataSourceRepository (kind 4); no first-commit class found (SP id 263). */
class SoundLoader(
    private val paymentFieldMapper: LocationSource,
)
