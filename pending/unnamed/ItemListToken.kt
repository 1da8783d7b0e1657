/*
 * Fixes yg8 to List<ListItem> in a named subclass, so callers need no anonymous object.
 */
package unnamed

class ItemListToken : yg8<List<ListItem>>()
