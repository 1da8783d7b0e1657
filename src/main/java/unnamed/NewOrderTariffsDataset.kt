/*
 * Holds the selected tariff group and ids along with all categories and tariffs.
 */
package unnamed

data class NewOrderTariffsDataset(
    val selectedCategory: TariffCategory?,
    val selectedTariffsIds: ArrayList<Any>?,
    val categories: ArrayList<Any>,
    val tariffs: List<Any>
)
