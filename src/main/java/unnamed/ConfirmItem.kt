package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder

// Inferred from UiUpdateConsumer 0 and CallbackDispatcher3 5/6: the field names and the plate texts (no JSON in the tree).
/** What the confirm-driver screen shows (UiUpdateConsumer kind 0): the driver, or the car. */
enum class ConfirmItemType { DRIVER, CAR }

abstract class ConfirmItem(val type: ConfirmItemType)

/** The code the driver is told, shown in the screen's code block with its hint. */
class ConfirmCode(val value: String?, val hint: String?)

/** The driver item's logo (drawn into the title) and photo. */
class ConfirmLogo(val logo: String?)

class ConfirmPhoto(val url: String?)

class DriverConfirmItem(
    val title: String?,
    private val rating: ConfirmLogo?,
    val noteHtml: String?,
    val photo: ConfirmPhoto?,
    val confirmCode: ConfirmCode?,
) : ConfirmItem(ConfirmItemType.DRIVER) {

    fun rating(): ConfirmLogo? = rating

    /** The title HTML with the logo bitmap, as the plate text is built; "" when blank. */
    fun buildTitle(context: Context, logo: Bitmap?): SpannableStringBuilder =
        TripTextFormatter.buildPlateText(context, title, logo, null)
}

/** The car: its model's logo and plates; the description's "#plate#" gets the first plate drawn with the logo. */
class CarConfirmItem(
    val description: String?,
    val carInfo: CarInfo?,
) : ConfirmItem(ConfirmItemType.CAR) {

    class CarInfo(val details: Details?)

    class Details(val model: Model?)

    class Model(val logo: String?, val plates: List<CarPlate>?)

    class CarPlate(val number: String?, val plate: Plate?)

    fun buildDescription(context: Context, logo: Bitmap?): SpannableStringBuilder =
        TripTextFormatter.buildPlateText(context, description, logo, carInfo?.details?.model?.plates?.firstOrNull()?.plate)
}
