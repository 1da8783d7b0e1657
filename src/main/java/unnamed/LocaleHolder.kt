package unnamed

/** The locale holder binding (SP id 104), read by LocaleObserver and the captcha solvers; nothing calls it yet. */
class LocaleHolder
