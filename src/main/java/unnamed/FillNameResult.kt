package unnamed

/**
 * The name parts the fill-name sheet (FioPanel) opens with (ProfileFragment.showFillNameDialog):
 * surname, name, patronymic, and whether the patronymic is left out.
 */
data class FillNameResult(val first: FioField?, val second: FioField?, val third: FioField?, val flag: Boolean)
