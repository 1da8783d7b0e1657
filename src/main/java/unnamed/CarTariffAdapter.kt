package unnamed

/** The extended car tariff row under the name MultiActionFunction2 19 (its info icon) reads it by. */
typealias CarTariffAdapter = ExtendedCarTariffViewHolder
