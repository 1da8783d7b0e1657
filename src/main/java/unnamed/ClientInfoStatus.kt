package unnamed

/** A joint-trip client's status as the server sends it (ClientInfoShort.status); the trip readers test ACCEPTED. */
enum class ClientInfoStatus(val value: String) {
    ACCEPTED("ACCEPTED")
}
