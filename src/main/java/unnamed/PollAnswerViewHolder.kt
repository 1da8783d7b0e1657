package unnamed

/** A poll answer row (MultiTypeAdapter 7): item_poll_answer's text and its clickable layout. */
class PollAnswerViewHolder(@JvmField val binding: EmptyLayoutBinding) : ItemViewHolder(binding.getRoot())
