package unnamed

import com.priravik.feature.widget.TextAccentButton

/** setCallbacks(onClick = ...) (DeliveryOptionsPanel's save button): a click on the button runs onClick. */
fun TextAccentButton.setCallbacks(onClick: () -> Unit) = setCallbacks(SectionCallbacks { onClick() })
