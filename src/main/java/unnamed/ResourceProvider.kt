package unnamed

/** The app's strings by resource id, server overrides included (LocalizedStringResolver). */
interface ResourceProvider {
    fun getStringById(id: Int): String

    fun getFormattedString(id: Int, vararg args: Any?): String

    fun getString(id: Int): String = getStringById(id)

    /** The same string under the names screens call it by (text, []). */
    fun text(id: Int): String = getStringById(id)

    operator fun get(id: Int): String = getStringById(id)
}

/** The same strings under the name some screens use. */
interface StringManager : ResourceProvider
