package unnamed

/**
 * A store of ProviderEntry values; all behaviour comes from BaseStore.
 */
internal class ProviderHolder : BaseStore<ProviderEntry>()
