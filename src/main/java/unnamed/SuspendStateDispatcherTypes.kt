package unnamed

/*
 * The plain types SuspendStateDispatcher's loadItem, loadDetails and requestVerification read and no built class holds,
 * written from their lines (s25/ms); nothing launches those members yet. The loaded values are kept as the lines
 * cast them (Details), with no member read.
 */

/**
 * loadItem's owner: an item repository and the strings of its error text (SuspendStateDispatcher imports these two as
 * ItemLoader and ItemRepository, names that other built classes hold). The item is SuspendTaskLambda2's LoadedItem.
 */
class ItemByIdLoader(val repository: Any?, val strings: StringManager)
interface ItemByIdRepository { suspend fun loadById(id: String): Any? }
class ItemRequest(val id: String)
object ItemLoading
class ItemLoaded(val item: LoadedItem)
class ItemLoadFailed(val message: String)

/** loadDetails' and requestVerification's owner: the API each casts. */
class ApiHolder(val api: Any?)
interface DetailsApi { suspend fun fetch(key: String): Any? }
class DetailsRequest(val key: String)
interface Details
object DetailsLoading
class DetailsLoaded(val details: Details)
interface ConfirmationApi { suspend fun confirm(key: String): Any? }
class ConfirmationRequest(val key: String, val next: Any?)
class ConfirmationSent(val next: Any?)
