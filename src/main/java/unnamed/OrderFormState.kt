/*
 * Immutable state of the order form screen. Three shimmer flags mark which sections are still
 * loading. The other fields carry category summaries, the from address, visibility and alpha for
 * the to point, and quick addresses. Only categories and quickAddresses have defaults, so every
 * other field must be supplied.
 */
package unnamed

data class OrderFormState(
    val isCategoriesShimmerVisible: Boolean, // Видимость shimmer категорий
    val isFromAndToPointsShimmerVisible: Boolean, // Видимость shimmer точек
    val isQuickAddressesShimmerVisible: Boolean, // Видимость shimmer быстрых адресов

    val categories: List<Any> = emptyList(), // Список краткого описания категорий
    val allCategories: String?, // Общее описание для всех категорий
    val allCategoriesCount: Int, // Количество категорий у заказа

    val fromAddress: FromAddressUI?, // Полное описание точки "откуда"

    val toAddressVisible: Boolean, // Видимость точки "куда"
    val toAddressAlpha: Float, // Прозрачность точки "куда"

    val quickAddresses: List<Any> = emptyList(), // Список полных быстрых адресов
) {
    /**
     * Prints under the label State, listing every property in declaration order.
     */
    override fun toString(): String =
        "State(isCategoriesShimmerVisible=$isCategoriesShimmerVisible" +
            ", isFromAndToPointsShimmerVisible=$isFromAndToPointsShimmerVisible" +
            ", isQuickAddressesShimmerVisible=$isQuickAddressesShimmerVisible" +
            ", categories=$categories, allCategories=$allCategories" +
            ", allCategoriesCount=$allCategoriesCount, fromAddress=$fromAddress" +
            ", toAddressVisible=$toAddressVisible, toAddressAlpha=$toAddressAlpha" +
            ", quickAddresses=$quickAddresses)"
}
