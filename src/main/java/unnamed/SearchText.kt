package unnamed

import java.text.Normalizer

/** The text with its diacritics dropped, so "é" matches "e"; precomposed letters keep their positions. */
fun String.normalizeForSearch(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
