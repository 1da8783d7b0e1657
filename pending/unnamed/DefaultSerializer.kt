/*
 * Specializes BaseStore for TripsResponse without adding any members.
 */
package unnamed

class DefaultSerializer : BaseStore<TripsResponse>()
