/*
 * Concrete yg8 subclass, so its ApiResponseBase type argument is kept in the class's generic
 * supertype.
 */
package unnamed

class ApiResponseBaseTypeToken : yg8<ApiResponseBase>()
