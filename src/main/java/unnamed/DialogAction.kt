/*
 * Holds one dialog button's code, label, dismiss behaviour, style and click handler; toString
 * labels it Button.
 */
package unnamed

data class DialogAction(
    val code: String,
    val text: String,
    val dismissOnClick: Boolean,
    val style: ButtonStyle,
    val onClick: Function1<*, *>,
) {
    override fun toString(): String =
        "Button(code=$code, text=$text, dismissOnClick=$dismissOnClick, style=$style, onClick=$onClick)"
}
