/*
 * Extends TypeToken with lists of DriverPositionResponseDto as its type argument and adds no members.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class CarTariffsList : TypeToken<List<DriverPositionResponseDto>>()
