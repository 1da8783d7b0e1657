package unnamed

/**
 * The debt panel's content (DebtInfoPanel.showDebtInfo): title, message and an html description, a link
 * that tapping the description opens, an icon url, and the buttons in list order. Blank texts hide their view.
 */
data class DebtInfo(
    val title: String,
    val message: String,
    val description: String,
    val link: String,
    val imageUrl: String,
    val buttons: List<DebtButton>,
) {
    /** The link, under SwitchClickListener 19's name. */
    val url: String get() = link
}

/**
 * One button of the debt panel: its text, and whether it is the solid (primary) one; [type] names its
 * action in the click event and [link] is the deep link it opens (ActionClickListener2 kind 2; blank: none).
 */
data class DebtButton(val text: String, val primary: Boolean, val type: String = "", val link: String = "")

/** The debt info under DebtInfoPanelCallback's name (the icon is loaded first when its url is set). */
typealias DebtImageData = DebtInfo
