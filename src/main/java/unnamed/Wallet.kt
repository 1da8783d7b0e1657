package unnamed

/** The wallet RegistrationRepository.fetchWallet parses; no caller reads a member of it. */
class Wallet
