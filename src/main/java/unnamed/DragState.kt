package unnamed

/** The top of the dragged view when the drag began (ViewDragHandler). */
class DragState(@JvmField var value: Int)
