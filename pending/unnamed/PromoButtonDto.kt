/*
 * Describes a promo button by its title, url and repeat-click options, all nullable and null by
 * default.
 */
package unnamed

data class PromoButtonDto(
    @i57("title")
    val title: String? = null,
    @i57("url")
    val url: String? = null,
    @i57("inside")
    val inside: Boolean? = null,
    @i57("allowRepeatClick")
    val allowRepeatClick: Boolean? = null,
    @i57("noRepeatText")
    val noRepeatText: String? = null,
)
