/*
 * Declares a store for ProblemDetails, with all behaviour inherited from BaseStore.
 */
package unnamed

class ItemAdapter2 : BaseStore<ProblemDetails>()
