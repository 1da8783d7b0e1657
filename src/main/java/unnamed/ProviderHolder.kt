package unnamed

import com.google.gson.reflect.TypeToken

/**
 * A store of ProviderEntry values; all behaviour comes from TypeToken.
 */
internal class ProviderHolder : TypeToken<ProviderEntry>()
