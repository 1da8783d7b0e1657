package unnamed

import javax.inject.Provider

/** What TaskFunction 1 reads: a holder of the client's provider (no class of the tree holds one). */
interface ClientProvider {
    val clientProvider: Provider<*>
}

/** What TaskFunction 27 reads: a holder of the interactor's provider (no class of the tree holds one). */
interface InteractorProvider {
    val interactorProvider: Provider<*>
}
