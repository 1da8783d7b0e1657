/*
 * Empty subclass that fixes BaseStore's type argument to LocationInfo.
 */
package unnamed

public class LocationTypeToken : BaseStore<LocationInfo>()
