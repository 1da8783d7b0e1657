package unnamed

/** SwitchingProvider id 341. No caller reads a member of it. */
class ContactsPicker(contactsRepository: LocationSource)
