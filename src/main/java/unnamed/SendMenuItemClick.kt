/*
 * A MenuAction naming the clicked item by type; equal types compare equal.
 */
package unnamed

data class SendMenuItemClick(val type: String) : MenuAction
