package unnamed

/** Loader over ContactsRepository, run by CoroutineJobRunner kind 2; no first-commit class found (SP id 240). */
class ContactsLoader(
    private val contactsRepository: LocationSource,
)
