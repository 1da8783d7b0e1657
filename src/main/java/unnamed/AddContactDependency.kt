package unnamed

/**
 * The add-contact dialog's dependency as the graph hands it to Hilt_AddContactFragment;
 * the dialog reads none of it yet, so it holds nothing.
 */
class AddContactDependency
