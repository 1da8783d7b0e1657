package unnamed

/** Hands PushMessageProcessor the push inbox (SP id 281; its InboxSaver); no first-commit class found. */
class ContactsObserver(contactsRepository: LocationSource) {
    val inbox: Lazy<ContactsRepository> = LazyFactory.create { contactsRepository.get() as ContactsRepository }
}
