/*
 * Pairs a RemoteCodeSource request with its string value as a RemoteContract; toString prints
 * both.
 */
package unnamed

internal data class RemoteValue(
    val request: RemoteCodeSource,
    val value: String
): RemoteContract {

    override fun toString(): String = "Remote(request=$request, value=$value)"
}
