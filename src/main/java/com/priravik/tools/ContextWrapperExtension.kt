package com.priravik.tools

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Gives a context whose resources speak the language [languageCode]; null when there is none. */
object ContextWrapperExtension {
    @JvmStatic
    fun wrap(context: Context, languageCode: String?): Context? {
        if (languageCode.isNullOrBlank()) return null
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(languageCode))
        return context.createConfigurationContext(configuration)
    }
}
