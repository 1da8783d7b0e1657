package unnamed

/**
 * SP id 232 (single-check): the factory MapScreenController (213) builds its order event router
 * with, over the switching provider that made it ([graph]).
 */
class MapScreenFactory(@JvmField val graph: SwitchingProvider<*>)
