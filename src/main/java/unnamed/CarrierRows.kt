package unnamed

/** SwitchClickListener 11's names for CarrierAdapter's parts: its adapter, row holder and row. */
typealias CarriersAdapter = CarrierAdapter

typealias CarrierViewHolder = MessageViewHolder

typealias CarrierItem = SelectedInfo

fun SelectedInfo.carrierId(): Int? = id
