/*
 * Specializes TypeToken for TripsResponse without adding any members.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class DefaultSerializer : TypeToken<TripsResponse>()
