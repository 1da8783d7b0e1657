package unnamed

/**
 * Информация о стране (код, MCC и форматы телефонных номеров)
 *
 * @property code Код страны
 * @property mcc MCC страны
 * @property name Название страны (НЕ является строковым ресурсом)
 * @property phoneFormats Форматы номеров телефонов, используемые в стране
 */
data class CountryInfo(
    val code: String,
    val mcc: String,
    val name: String,
    val phoneFormats: List<PhoneFormatInfo>,
) {
    /**
     * Uses the shorter labels code and name rather than the property names.
     */
    override fun toString(): String =
        "CountryInfo(code=$code, mcc=$mcc, name=$name, phoneFormats=$phoneFormats)"
}
