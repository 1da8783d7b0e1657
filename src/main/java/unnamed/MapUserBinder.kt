package unnamed

/** SP id 214: MapScreenController (213) takes it lazily and reads no member of it. */
class MapUserBinder(userRepository: Any?)
