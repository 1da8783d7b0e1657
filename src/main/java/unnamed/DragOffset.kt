package unnamed

/** How far the dragged view has moved from where the drag began (ViewDragHandler). */
class DragOffset(@JvmField var value: Int)
