package unnamed

/**
 * CallbackHolder 23 (EmergencyPhonesFragment.showContactDialog): the add/change contact dialog's
 * dismiss listener (AddContactFragment imports it as DismissDialogListener). It holds the screen
 * that opened the dialog (module: its analytics report the dismissal) and the contact being
 * changed, null when adding.
 */
class CallbackHolder(kind: Int, val module: EmergencyPhonesFragment, val contact: Any?) {
    // the dialog's accepted entry goes to the screen's list in place of [contact] (null: added).
    fun save(name: String, phone: String) =
        module.contactsViewModel().save(contact as EmergencyContact?, EmergencyContact(name, phone))
}
