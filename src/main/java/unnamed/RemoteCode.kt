/*
 * Wraps a code string as a RemoteCodeSource with value-based equality and hashing.
 */
package unnamed

data class RemoteCode(val code: String) : RemoteCodeSource
