package unnamed

/**
 * What the app component hands the add-contact dialog's injector (Hilt_AddContactFragment reads it
 * from AppComponent.dependency and uses no member of it).
 */
class AddContactDependency
