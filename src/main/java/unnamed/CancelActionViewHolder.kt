package unnamed

/** A cancel-trip action row (MultiTypeAdapter 1): item_cancel_trip_action's accent and plain buttons. */
class CancelActionViewHolder(@JvmField val binding: EmptyLayoutBinding) : ItemViewHolder(binding.getRoot())
