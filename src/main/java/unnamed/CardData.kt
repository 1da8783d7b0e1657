package unnamed

/** A bank card of RegistrationRepository.fetchCardList; no caller reads a member of it. */
class CardData
