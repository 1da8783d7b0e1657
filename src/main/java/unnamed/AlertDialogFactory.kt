package unnamed

/** DialogFactory.create under the Java callers' name (JointTripInfoAction 1: the cancel confirmation built by its kind 3). */
object AlertDialogFactory {
    @JvmStatic
    fun create(fill: (AlertDialogBuilder2) -> Any?) = DialogFactory.create(fill)
}
