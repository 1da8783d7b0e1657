package unnamed

/** The kinds of data use a rider consents to. */
enum class ConsentType {
    ANALYTICS
}
