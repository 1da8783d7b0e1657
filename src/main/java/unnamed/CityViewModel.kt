package unnamed

/**
 * The order service screen's city (OrderServiceFragment.cityViewModel). Nothing in the tree sets it yet.
 */
class CityViewModel : BaseCoroutine() {

    val city = MutableValue<UserLocation>()
}
