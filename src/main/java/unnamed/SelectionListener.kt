package unnamed

/** Told which entry of a list was chosen, with its label, description and the selected item's info. */
interface SelectionListener {
    fun onSelected(list: List<*>?, label: String?, description: String?, selectedInfo: SelectedInfo?)
}
