/*
 * Dialog button payload bound through @i57 to one-letter keys. All fields are nullable, and type
 * and outside are integers.
 */
package unnamed

data class DialogButtonDto(

        // Внутренний ключ
        @i57("k")
        val key: String? = null,

        // Отображаемое наименование
        @i57("v")
        val value: String? = null,

        // Тип
        @i57("t")
        val type: Int? = null,

        // Ссылка
        @i57("u")
        val url: String? = null,

        @i57("o")
        val outside: Int? = null
)
