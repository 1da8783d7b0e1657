/*
 * One debt entry with its id, creation date, addresses and amount text.
 */
package unnamed

data class DebtDetailsItem(
    val id: Long,
    val creationDate: String,
    val addresses: List<*>,
    val debtAmount: String
)
