/*
 * Holds the title, texts, input rules, limits and five callbacks of an editable-text dialog as one
 * immutable value.
 */
package unnamed

data class EditTextConfig(
    val title: String,
    val subtitle: String,
    val action: String,
    val cancelable: Boolean,
    val hint: String,
    val text: String,
    val error: String,
    val inputType: Int,
    val inputChecks: List<Any?>,
    val inputMasks: List<Any?>,
    val maxLines: Int,
    val maxLength: Int,
    val onSave: (Any?) -> Unit,
    val onClick: (Any?) -> Unit,
    val onShow: (Any?) -> Unit,
    val onCancel: (Any?) -> Unit,
    val onDismiss: (Any?) -> Unit
) {
    /**
     * Uses labels that differ from the property names, for example title prints as message and
     * text as initialValue; equals, hashCode and copy still cover all seventeen properties.
     */
    override fun toString(): String =
        "EditText(message=" + title + ", description=" + subtitle + ", button=" + action +
            ", cancelable=" + cancelable + ", hint=" + hint + ", initialValue=" + text +
            ", initialErrorText=" + error + ", inputType=" + inputType +
            ", inputChecks=" + inputChecks + ", inputMasks=" + inputMasks + ", maxLines=" + maxLines +
            ", maxLength=" + maxLength + ", onSave=" + onSave + ", onClick=" + onClick +
            ", onShow=" + onShow + ", onCancel=" + onCancel + ", onDismiss=" + onDismiss + ")"
}
