/*
 * A Gson TypeToken subclass that captures the ContainerItem type for deserialising.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ItemContainer : TypeToken<ContainerItem>()
