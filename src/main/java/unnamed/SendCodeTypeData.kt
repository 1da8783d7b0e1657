package unnamed

/** The rows SendCodeTypeListPanel lists: the ways a sign-in code can be sent. */
class SendCodeTypeData(val items: List<*>)
