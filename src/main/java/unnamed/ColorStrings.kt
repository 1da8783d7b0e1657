package unnamed

/** Colour ints as "#AARRGGBB" strings (Color.parseColor reads them back). */
object ColorStrings {
    @JvmStatic
    fun toHex(color: Int): String = String.format("#%08X", color)
}
