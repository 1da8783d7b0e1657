package unnamed

/**
 * One row of an address list: its main line, the line under it with its colour (0 = the default),
 * the distance from the user in metres (0 = unknown) and the address it stands for.
 */
data class AddressItem(
    val addressMain: String,
    val subtitleText: String?,
    val subtitleColor: Int,
    val distance: Int = 0,
    val address: Address
)
