/*
 * Applies each operation to the target in order, passing a running index that every operation,
 * NO_OP included, advances.
 */
package unnamed

suspend fun applyOperations(
    opList: Array<ListOperation>,
    target: MutableListTarget,
    data: Aggregator
) {
    var valIndex = 0
    for (op in opList) {
        when (op) {
            ListOperation.NO_OP -> valIndex++
            ListOperation.ADD -> target.add(data, valIndex++)
            ListOperation.REMOVE -> target.remove(data, valIndex++)
        }
    }
}
