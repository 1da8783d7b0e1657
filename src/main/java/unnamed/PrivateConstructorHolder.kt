/*
 * Class with only a private constructor, so no other code can create it.
 */
package unnamed

class PrivateConstructorHolder private constructor()
