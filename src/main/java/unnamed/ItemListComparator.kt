/*
 * Compares two nullable tariff lists by size and by the class ids they hold.
 */
package unnamed

object ItemListComparator {

    // Two lists match when they have the same size and together hold no class id beyond the first list's size.
    fun haveSameItemIds(first: List<TaxiTariff>?, second: List<TaxiTariff>?): Boolean {
        @Suppress("IntroduceWhenSubject")
        when {
            first == null && second == null -> return true
            first == null && second != null -> return false
            // A non-null first list with a null second list ends here, because a size never equals
            // null.
            first?.size != second?.size -> return false

            else -> {
                val firstIds = first?.map(TaxiTariff::classId).orEmpty()
                val secondIds = second?.map(TaxiTariff::classId).orEmpty()

                // For ids [1,2] and [1,3], the union {1,2,3} has size 3, not 2, so the result is
                // false.
                return firstIds.union(secondIds).size == first?.size
            }
        }
    }
}
