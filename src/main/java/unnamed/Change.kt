package unnamed

/** An entry of the payment choice list (CardItem, SbpOption, ChangeThird): selectable, with its icon. */
abstract class Change : BankCardItem {
    abstract val isSelected: Boolean
    abstract val iconResId: Int
}
