/*
 * Subclasses yg8 with Map<String, Any?> fixed as its type argument.
 */
package unnamed

class MapTypeToken : yg8<Map<String, Any?>>()
