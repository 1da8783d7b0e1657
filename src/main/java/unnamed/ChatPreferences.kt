package unnamed

/**
 * The support ticket chat's preferences (AppComponent.chatPreferencesProvider; ChatTicketFragment injects it,
 * ChatTicketEffectsCollector checks it is there before opening the trip picker). Nothing reads a member of it.
 */
class ChatPreferences
