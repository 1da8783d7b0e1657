package unnamed

/**
 * SP id 233 (single-check): the factory MapScreenController (213) builds its location tracker
 * with, over the switching provider that made it ([graph]).
 */
class MenuScreenFactory(@JvmField val graph: SwitchingProvider<*>)
