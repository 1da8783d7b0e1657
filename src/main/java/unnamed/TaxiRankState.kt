package unnamed

/** Taxi rank state; no first-commit class found (SP id 319). */
class TaxiRankState
