package unnamed

/** SwitchingProvider id 380. No caller reads a member of it. */
class TariffSorter(tariffCatalog: Any?)
