package unnamed

/** SwitchingProvider id 375. No caller reads a member of it. */
class TariffFormatter(tariffCatalog: Any?)
