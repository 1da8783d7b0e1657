package unnamed

import com.google.gson.annotations.SerializedName

/** An order's FeaturesTimestamps: until when (unix seconds) each of its three paid features runs. */
class FeatureTimestamps(
    @SerializedName("FirstFeatureUntil") val firstFeatureUntil: Long? = null,
    @SerializedName("SecondFeatureUntil") val secondFeatureUntil: Long? = null,
    @SerializedName("ThirdFeatureUntil") val thirdFeatureUntil: Long? = null,
)
