/*
 * Timber keeps planted trees in a synchronized list and republishes them as a volatile array
 * snapshot. plant rejects null entries and the root debug tree.
 */
package unnamed

import timber.log.Timber.DebugTree as LogTree
import timber.log.Timber.Tree

object Timber {

    val rootTree = LogTree()

    val trees = mutableListOf<Tree>()


    /** Current tree [Array]. */
    @Volatile
    var treeArray: Array<Tree> = emptyArray()

    /** Adds new logging trees. */
    fun plant(vararg trees: Tree) {
        for (tree in trees) {
            requireNotNull(tree) { "trees contained null" }
            // This is an identity check, so only that exact root instance is refused.
            require(tree !== rootTree) { "Cannot plant Timber into itself." }
        }

        synchronized(this.trees) {
            this.trees.addAll(trees)
            // The array is rebuilt under the lock, so readers of the volatile field see a whole
            // copy without locking.
            treeArray = this.trees.toTypedArray()
        }
    }
}
