/*
 * Empty subclass that fixes TypeToken's type argument to LocationInfo.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.UserLocation as LocationInfo

public class LocationTypeToken : TypeToken<LocationInfo>()
