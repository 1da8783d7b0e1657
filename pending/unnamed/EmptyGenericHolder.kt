/*
 * Declares an empty subclass of yg8 typed with HeldType.
 */
package unnamed

class EmptyGenericHolder : yg8<HeldType>()
