/*
 * Decides an item's visibility for a query from its rules. With no query or no filter, the result
 * is the visible state. Otherwise, any set criterion the query fails (allowed keys, required type
 * or required mode) gives the hidden state. Missing states fall back to VISIBLE and HIDDEN. Both
 * functions do this, one through accessor methods and one through properties.
 */
package unnamed

import unnamed.OptionVisibilitySettingsDto
import unnamed.VisibilityState
import unnamed.VisibilityState as SimpleVisibility
import unnamed.OptionVisibilitySettingsDto.VisibilityFilter as SimpleVisibilityFilter

fun VisibilityHolder.resolveVisibility(query: VisibilityQuery?): VisibilityState {
    if (query == null || visibilityRules()?.filter() == null) return visibilityRules()?.visibleState() ?: VisibilityState.VISIBLE

    val filter = visibilityRules()?.filter() ?: OptionVisibilitySettingsDto.VisibilityFilter(null, null, null)

    // A null criterion is skipped: allowedKeys ["a", "b"] hides a query keyed "c", while null
    // allowedKeys lets any key pass.
    if (filter.allowedKeys()?.let { query.key() !in it } == true) return visibilityRules()?.hiddenState() ?: VisibilityState.HIDDEN
    if (filter.requiredType()?.let { it != query.type() } == true) return visibilityRules()?.hiddenState() ?: VisibilityState.HIDDEN
    if (filter.requiredMode()?.let { it != query.mode() } == true) return visibilityRules()?.hiddenState() ?: VisibilityState.HIDDEN

    return visibilityRules()?.visibleState() ?: VisibilityState.VISIBLE
}

fun SimpleItem.resolveSimpleVisibility(query: VisibilityQuery?): SimpleVisibility {
    val r = rules

    if (query == null || r == null) return r?.visibleState ?: SimpleVisibility.VISIBLE

    val f = r.filter
    val c = r.hiddenState

    // Data-class equality detects an all-null filter and returns the visible state directly, the
    // same result the checks below would give.
    if (r.filter == SimpleVisibilityFilter(null, null, null)) return r.visibleState ?: SimpleVisibility.VISIBLE
    if (f == null) return r.visibleState ?: SimpleVisibility.VISIBLE

    if (f.allowedKeys?.let { query.key() !in it } == true) return c ?: SimpleVisibility.HIDDEN
    if (f.requiredType?.let { it != query.type() } == true) return c ?: SimpleVisibility.HIDDEN
    if (f.requiredMode?.let { it != query.mode() } == true) return c ?: SimpleVisibility.HIDDEN

    return r.visibleState ?: SimpleVisibility.VISIBLE
}
