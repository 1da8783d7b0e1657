package unnamed

/** An emergency contact of the rider (EmergencyPhonesFragment: the add/change dialog prefills its name and phone). */
data class EmergencyContact(val name: String?, val phone: String?)
