/*
 * Extends yg8 with CarTariff as its type argument and adds no members.
 */
package unnamed

class ExtendedCarTariffsList : yg8<CarTariff>()
