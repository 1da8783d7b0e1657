package unnamed

/**
 * One service class row as DebtInfoBinding.loadServiceClassItems builds it: the class's icon, the
 * selected options' count (0 on rows not selected), its code, title and description, and whether
 * it is the draft's class.
 */
data class ServiceClassItem(
    val iconRes: Int,
    val optionCount: Int,
    val code: String,
    val title: String,
    val description: String,
    val isSelected: Boolean
) : java.io.Serializable
