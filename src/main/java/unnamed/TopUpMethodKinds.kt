package unnamed

// The Kaspro top-up method kinds MultiTypeAdapter (type 3) maps a method's raw code to, to pick its icon.
object MobileBankingMethod
object MinimartMethod
object InternetBankingMethod
object AtmMethod
object WarungMethod
object SmsBankingMethod
object OtherMethod
