package unnamed

/** City cache of CityResolver (id 311) and SuspendStateDispatcher; no first-commit class found (SP id 312). */
class CityCache
