package unnamed

/** What the cancel-actions panel hands back as its fragment result ("extraResult"): an Activity result code. */
data class CancelActionResult(val result: Int)
