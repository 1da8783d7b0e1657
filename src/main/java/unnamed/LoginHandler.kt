package unnamed

/** The sign-in service HelloSender holds (LoginHandlerImpl sends the Hello request). */
interface LoginHandler
