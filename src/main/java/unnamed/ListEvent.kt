package unnamed

/** A message that a menu list load has finished (LoadLoginDataFinished, LoadCustomItemListFinished). */
interface ListEvent
