package unnamed

import dagger.internal.Provider

/** Initializer of a lazy over a component provider (AltchaChallengeHandler.webViewConfig); kind names the binding. */
class ProviderSource(val provider: Provider<*>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = provider.get()
}
