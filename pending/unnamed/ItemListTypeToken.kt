package unnamed

/**
 * Subclassing fixes List<Template> in the generic supertype, where reflection can read it.
 */
class ItemListTypeToken : yg8<List<Template>>()
