/*
 * Type reference naming CancelReasons as a target for deserialization.
 */
package unnamed

class CancelReasonsEntity : TypeReference<CancelReasons>()
