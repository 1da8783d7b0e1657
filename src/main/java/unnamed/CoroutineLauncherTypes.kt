package unnamed

/**
 * The plain types CoroutineLauncher's toSnapshot and toItemPosition read (written from their lines; nothing in the
 * tree held them): an auction offer of a driver as the server sends it and as a snapshot, and a chat bubble's place
 * in its group of messages.
 */
data class DriverAuctionOfferDto(
    val auctionId: String?,
    val carName: String?,
    val driverName: String?,
    val driverPhoto: String?,
    val videoMessageUrl: String?,
    val orderVersion: Long?,
    val price: Long?,
    val isVideoMessageViewed: Boolean?
)

data class DriverAuctionOffer(
    val auctionId: String?,
    val carName: String?,
    val driverName: String,
    val driverPhoto: String,
    val videoMessageUrl: String,
    val orderVersion: Long,
    val price: Long,
    val isVideoMessageViewed: Boolean
)

enum class GroupPosition { First, Middle, Last, Single }

enum class ItemPosition { FIRST, MIDDLE, LAST, SINGLE }
