package unnamed

import android.content.Context

/** The app's own strings from a context, where a row has no LocalizedStringResolver handed in (TariffAdapter2's extended car tariffs screen). */
class ContextStrings(private val context: Context) : ResourceProvider {
    override fun getStringById(id: Int): String = context.getString(id)

    override fun getFormattedString(id: Int, vararg args: Any?): String = context.getString(id, *args)
}
