package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The order screen an option shows on (VisibilityHolder.displayScreen, JSON "DisplayScreen");
 * callers also name it ScreenKind and ScreenType.
 */
enum class OptionScreen {
    @SerializedName("MAIN_SCREEN")
    MAIN_SCREEN,

    @SerializedName("ADDITIONAL_SCREEN")
    ADDITIONAL_SCREEN,

    @SerializedName("DELIVERY_SCREEN")
    DELIVERY_SCREEN
}
