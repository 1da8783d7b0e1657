package unnamed

/** The order screens' navigator field (CategoriesActivity, OrderPreparationFragment): nothing reads a member of it. */
class ChatRepositories
