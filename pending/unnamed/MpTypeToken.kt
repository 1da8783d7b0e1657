package unnamed

/**
 * Subclassing keeps StoredModel in the generic supertype, readable through reflection.
 */
class MpTypeToken : BaseStore<StoredModel>()
