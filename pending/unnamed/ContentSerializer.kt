/*
 * A BaseStore specialised to AuthResult, with no members of its own.
 */
package unnamed

class ContentSerializer : BaseStore<AuthResult>()
