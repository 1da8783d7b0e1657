/*
 * Type reference letting the JSON mapper target a value of type Any.
 */
package unnamed

class AnyTypeReference : TypeReference<Any>()
