package unnamed

/*
 * The plain types TaggedHolder's LayoutSource and tag-8 (ListRepository, SessionProvider) constructors read and no
 * built class holds, written from their lines; nothing builds those holders yet.
 */

/** A layout's source, handed to TaggedHolder's two-source constructor, which keeps neither. */
interface LayoutSource

/** A list of items by page, query and region (tag 8's loadItems reads page 1, no query): Success(items) or a failure. */
interface ListRepository {
    suspend fun fetch(page: Int, query: String, regionId: Int?, cursor: Any?): Any?
}

/** The signed-in rider's session (tag 8). */
interface SessionProvider {
    fun getProfile(): SessionProfile
}

/** The session's profile: the rider's region, if any, and the phone code of the rider's country. */
class SessionProfile(val region: SessionRegion?, val phoneCode: String)

/** A region by its id. */
class SessionRegion(val id: Int)

/** The region's settings emitPhonePrefix reads (MenuFactory.second): the country's phone code, as SessionProfile holds it. */
interface RegionConfigProvider {
    fun current(): SessionProfile
}

/** emitPhonePrefix's input: whether the phone is shown; and its event, the prefix ("" when hidden). */
class PhoneInput(val showPhone: Boolean)
data class PhonePrefixEvent(val prefix: String)

/*
 * The image target's tag 16 and onError's else (back from TaggedHolderLeftOut): the names their lines read,
 * written plain as nothing in the tree holds them; nothing builds such a target yet (inferred from the lines alone).
 */
/** Takes the mascot's loading image with the loaded bitmap (null on failure). */
fun interface ImageCallback {
    fun invoke(image: String?, bitmap: android.graphics.Bitmap?)
}

/** The mascot settings' source: settings?.getMascot()?.getImages()?.getLoading(). */
class MascotLoader(val settings: MascotSettings?)
class MascotSettings(private val mascot: Mascot?) { fun getMascot() = mascot }
class Mascot(private val images: MascotImages?) { fun getImages() = images }
class MascotImages(private val loading: String?) { fun getLoading() = loading }

/** The fallback mascot: its drawable (0: none). */
class MascotSource(val defaults: MascotDefaults)
class MascotDefaults(val iconRes: Int)

/*
 * getLabelInfo (back from TaggedHolderLeftOut): the meet point's rider label (TaggedHolder tag 7 over the
 * profile store and its flag). The flag's check is the built FeatureFlag.isEnabled (imported as FeatureFlags in
 * TaggedHolder.kt: the built FeatureFlags is the account's switch interface); the label's text and colour, the stored
 * profile's details, and the accent (the app's Accent colour, colors_common.xml) are written plain. Nothing
 * calls getLabelInfo: no job.
 */
object FeatureFlagChecks {
    @JvmStatic
    fun isEnabled(flag: FeatureFlag): Boolean = flag.isEnabled
}

data class LabelInfo(val text: String?, val color: Int)

class StoredProfile(val details: StoredProfileDetails)
class StoredProfileDetails(val name: String)

object Palette {
    const val accent: Long = 0xFFFFC107
}

/** A colour's ARGB int (the accent is held as its 32-bit ARGB value). */
fun CommonUtils.Companion.toArgb(color: Long): Int = color.toInt()
