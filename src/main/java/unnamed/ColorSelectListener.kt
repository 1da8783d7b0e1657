package unnamed

/** Told which colour was picked in a colour list (SelectableListAdapter's colour rows). */
interface ColorSelectListener {
    fun onColorSelected(color: String)
}
