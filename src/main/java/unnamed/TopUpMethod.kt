package unnamed

data class TopUpMethod(
    val rawCode: String,
    val name: String,
    val types: List<String>
) {
    /** The code the method screen is opened with (SwitchClickListener 26: extraTopUpMethodCode). */
    val code: String get() = rawCode

    /**
     * Log output uses the KasproTopUpMethod label, not the class name.
     */
    override fun toString(): String = "KasproTopUpMethod(rawCode=$rawCode, name=$name, types=$types)"
}
