package unnamed

/**
 * Информация о стране (код, MCC и форматы телефонных номеров)
 *
 * @property countryCode Код страны
 * @property mcc MCC страны
 * @property countryName Название страны (НЕ является строковым ресурсом)
 * @property phoneFormats Форматы номеров телефонов, используемые в стране
 */
data class CountryInfo(
    val countryCode: String,
    val mcc: String,
    val countryName: String,
    val phoneFormats: List<*>,
) {
    /**
     * Uses the shorter labels code and name rather than the property names.
     */
    override fun toString(): String =
        "CountryInfo(code=$countryCode, mcc=$mcc, name=$countryName, phoneFormats=$phoneFormats)"
}
