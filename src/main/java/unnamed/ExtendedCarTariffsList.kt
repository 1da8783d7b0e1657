/*
 * Extends TypeToken with CarTariff as its type argument and adds no members.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ExtendedCarTariffsList : TypeToken<TaxiTariff>()
