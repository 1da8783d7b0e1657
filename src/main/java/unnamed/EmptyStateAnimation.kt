package unnamed

import com.pyaterochka.client.R

/*
 * The empty-list pictures of TripsFragment.showEmptyAnimation and FavoritesFragment.showAuthorized
 * (written from their calls; this build ships its animation, R.raw.max, and the screens'
 * remote branch stays for a build that doesn't).
 */

/** Whether a screen shows its bundled animation rather than loading the server's picture. */
fun shouldUseLocalAnimation(config: AppInfoProvider?): Boolean = true

/** The favorites screen's name for [shouldUseLocalAnimation]. */
object AvatarUtils {
    fun useDefaultAvatar(config: AppInfoProvider?): Boolean = shouldUseLocalAnimation(config)
}

/** The picture a failed load falls back to. */
enum class AvatarKind { DEFAULT }

object AvatarResources {
    fun drawableFor(kind: AvatarKind): Int = R.drawable.image_placeholder
}
