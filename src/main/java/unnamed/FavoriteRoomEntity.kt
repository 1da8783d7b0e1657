/*
 * Pairs a favorite's id with its JSON text; toString prints both fields, including a null JSON.
 */
package unnamed

/**
 * A stored favorite, kept as JSON under its [id].
 */
data class FavoriteRoomEntity(val id: String, val favoriteJson: String?) {
    override fun toString(): String = "FavoriteRoomEntity(id=$id, favoriteJson=$favoriteJson)"
}
