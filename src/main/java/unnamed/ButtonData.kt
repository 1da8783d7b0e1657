package unnamed

data class ButtonData(
    val text: String,
    val onClick: (Any?) -> Unit,
) {
    override fun toString(): String = "Button(text=$text, onClick=$onClick)"
}
