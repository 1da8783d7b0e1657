package unnamed

/** Hands on the push inbox (SP id 281): PushMessageProcessor InboxSaver, VoipCallLayoutBinding NotificationStorage; no first-commit class found. */
class ContactsObserver(contactsRepository: LocationSource) {
    val inbox: Lazy<ContactsRepository> = LazyFactory.create { contactsRepository.get() as ContactsRepository }
}
