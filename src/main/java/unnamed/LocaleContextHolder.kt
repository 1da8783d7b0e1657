package unnamed

/** A context ([extra]) together with the language code it was last wrapped for. */
class LocaleContextHolder {
    var extra: Any? = null
    var locale: String? = null
}
