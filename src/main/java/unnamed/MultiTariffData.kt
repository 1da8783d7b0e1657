/*
 * Holds a title, a subtitle, a tariff list, and one button's title and enabled state.
 */
package unnamed

data class MultiTariffData(
    val title: String,
    val subtitle: String,
    val tariffList: ArrayList<*>,
    val buttonTitle: String,
    val isButtonEnabled: Boolean
)
