package unnamed

// The tariff screens (TariffsViewModel, TariffsPanelViewModel, OrderPanelObserver, OrderFlowViewModel)
// read a tariff's class id as its id; TaxiTariff's own alias block (typeId()) is in TaxiTariff.kt.
val TaxiTariff.id: Int get() = classId

fun TaxiTariff.id(): Int = classId

// OrderTracker sends a tariff's class id as its code name ("t", "tariff_type").
val TaxiTariff.codeName: Int get() = classId
