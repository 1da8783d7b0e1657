/*
 * Specializes BaseStore to HolderValue, adding no members or behaviour.
 */
package unnamed

class TypedHolder : BaseStore<HolderValue>()
