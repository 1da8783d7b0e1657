/*
 * A data class pairing a FinishResult with a FinishLink, with value equality and copy.
 */
package unnamed

data class FinishScreen(
    val result: FinishResult,
    val link: FinishLink,
) {

}
