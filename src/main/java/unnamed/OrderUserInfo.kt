package unnamed

/** SP id 169: OrderSubmitter (168) takes it lazily and reads no member of it. */
class OrderUserInfo(userRepository: Any?)
