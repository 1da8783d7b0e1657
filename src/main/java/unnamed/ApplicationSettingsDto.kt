/*
 * Nullable device and build details that Gson maps to capitalized JSON keys; any key missing from
 * the JSON leaves its field null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ApplicationSettingsDto(
	@SerializedName("Udid")
	val udid: String? = null,

	@SerializedName("Version")
	val version: String? = null,

	@SerializedName("VersionCode")
	val versionCode: Int? = null,

	@SerializedName("Sdk")
	val sdk: Int? = null,

	@SerializedName("Pack")
	val packageName: String? = null,

	@SerializedName("Source")
	val source: String? = null,
)
