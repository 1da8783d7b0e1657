/*
 * An event that carries a Changes value as linkList; equality and copy come from the data class.
 */
package unnamed

data class LoadCustomItemListFinished(val linkList: Changes) : ListEvent
