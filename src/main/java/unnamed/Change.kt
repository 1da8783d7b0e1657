package unnamed

/** An entry of the payment choice list (CardItem, SbpOption, ChangeThird): selectable, with its icon. */
abstract class Change : BankCardItem {
    abstract val isSelected: Boolean
    abstract val iconResId: Int
}

/** The fourth kind of payment choice (DiffCallbacks 5): any two are the same item; a link (CoroutineStepLambda 24's LinkAction, its url). */
class ChangeFourth(override val isSelected: Boolean, override val iconResId: Int, val url: String) : Change()
