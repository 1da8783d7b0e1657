/*
 * Holds one onboarding entry whose fields are bound to the JSON keys named in SerializedName.
 * Every field defaults to null when absent, and title, description and button stay private.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OnboardingDto(
    @SerializedName("Type") val type: String? = null,
    @SerializedName("Title") private val title: String? = null,
    @SerializedName("Description") private val description: String? = null,
    @SerializedName("Button") private val button: String? = null,
    @SerializedName("ButtonUrl") val buttonUrl: String? = null,
    @SerializedName("ImageUrl") val imageUrl: String? = null,
    @SerializedName("IsShown") val isShown: Boolean? = null,
) {
    companion object {
        /**
         * Returns a new instance equal to dto except that isShown is true, whatever dto held. dto
         * itself is left unchanged, and the private fields are passed through from inside the
         * class.
         */
        fun withShownTrue(dto: OnboardingDto) =
            OnboardingDto(
                type = dto.type,
                title = dto.title,
                description = dto.description,
                button = dto.button,
                buttonUrl = dto.buttonUrl,
                imageUrl = dto.imageUrl,
                isShown = true
            )

        /** The same copy under FlagCheckCoroutine's name (FlagSet.copyOf). */
        fun copyOf(dto: OnboardingDto) = withShownTrue(dto)
    }

    /** Shown already (FlagCheckCoroutine reads it as the flag). */
    val enabled: Boolean get() = isShown == true

    /** The page this entry shows (the onboarding store's OnboardingLoaded); a missing text is empty. */
    fun toLoaded() = OnboardingLoaded(title.orEmpty(), description.orEmpty(), button.orEmpty(), buttonUrl.orEmpty(), imageUrl.orEmpty())
}
