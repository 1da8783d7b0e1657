/*
 * DataSourceRepository's members that no file calls and whose names exist nowhere in the tree
 * (ConfigHolder), moved here verbatim (lead's DECISION 2). Left out of the build (see the README's
 * list of pending files).
 */
package unnamed

internal class DataSourceRepositoryLeftOut(val primarySource: Lazy<*>, val secondarySource: Lazy<*>) {

    fun shouldShowLongAddressTooltip(ap: String?, address: String?): Boolean {
        // Whitespace is removed before the length check and the comparison, and null counts as
        // empty. For example, "a b" and "ab" compare equal.
        val cleanedAp = ap?.filterNot { it.isWhitespace() } ?: ""
        val cleanedAddress = address?.filterNot { it.isWhitespace() } ?: ""

        // The checks short-circuit in order. The limit is read only when the remote flag is on,
        // and equal query and address are never flagged.
        if (((primarySource.value as ConfigHolder).remoteConfig.value as RemoteConfig)
                .getBoolean("ENABLE_TOOLTIP_LONG_QUERY_ADDRESS", false) &&
            cleanedAp.length > (secondarySource.value as ConfigLimits).getInt(40, "MAX_QUERY_ADDRESS_LENGTH") &&
            cleanedAp != cleanedAddress
        ) {
            // A long query is not flagged when it is a full URL.
            return try {
                val uri = URI(cleanedAp)
                // A string is flagged when it lacks a scheme or a host. A string that cannot be
                // parsed as a URI is also flagged.
                uri.getScheme() == null || uri.getHost() == null
            } catch (urisyntax: URISyntaxException) {
                true
            }
        }

        return false
    }
}
