/*
 * Extends yg8 with lists of DriverPositionResponseDto as its type argument and adds no members.
 */
package unnamed

class CarTariffsList : yg8<List<DriverPositionResponseDto>>()
