/*
 * Main-screen parameters with defaults; toString prints both fields in short form.
 */
package unnamed

data class MainScreenParams(
    val rideId: Long? = null,
    val isSberbank: Boolean = false
) : MainScreenContract {

    override fun toString(): String = "Main(rideId=$rideId, isSberbank=$isSberbank)"
}
