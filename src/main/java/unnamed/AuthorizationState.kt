/*
 * Immutable pair of a loading flag and an optional mascot URL, compared by value.
 */
package unnamed

internal data class AuthorizationState(val isLoading: Boolean, val mascotUrl: String?)
