package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/** The profile's server side (DataSourceRepository: profile, its sections, an update of two fields). */
interface ProfileRemoteSource {
    suspend fun loadSections(): SectionsResponse?

    suspend fun loadProfile(force: Boolean): ProfileResponse?

    suspend fun updateProfile(first: String, second: String): ProfileResponse?
}

/** What the profile keeps on the device: its sections and the last profile loaded. */
interface ProfileLocalSource {
    val sections: MutableSharedFlow<List<SectionDto>>

    suspend fun saveProfile(profile: ProfileResponse)
}

/** The profile answer. */
interface ProfileResponse {
    val success: Boolean?
    val message: String?
    fun name(): String?
    fun isConfirmed(): Boolean?
    fun isSubscribed(): Boolean?
    fun email(): String?
    fun phone(): String?
    fun birthday(): String?
    fun gender(): String?
}

/** The profile as the screens show it (missing text is empty). */
data class ProfileSummary(
    val name: String,
    val isConfirmed: Boolean,
    val isSubscribed: Boolean,
    val email: String,
    val phone: String,
    val birthday: String,
    val gender: String,
)

/** The sections answer. */
interface SectionsResponse {
    val success: Boolean?
    fun sections(): List<SectionDto?>?
}

interface SectionDto {
    fun title(): String?
    fun description(): String?
    fun items(): List<SectionItemDto>?
}

interface SectionItemDto {
    fun title(): String?
    fun description(): String?
    fun icon(): String?
    fun tags(): List<SectionTagDto>?
    fun link(): String?
}

interface SectionTagDto {
    fun text(): String?
}

/** A profile section as shown: its items with their non-blank tags. */
data class Section(val title: String, val description: String, val items: List<SectionItem>)

data class SectionItem(
    val title: String,
    val description: String,
    val icon: String,
    val tags: List<String>,
    val link: String,
)
