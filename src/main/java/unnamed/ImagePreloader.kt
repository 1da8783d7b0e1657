package unnamed

import android.content.Context

/** TripSuspendTask 6: loads an image by its url into the image loader's caches, keyed by the url. */
class ImagePreloader(@JvmField val imageLoader: coil.ImageLoader, @JvmField val context: Context)

/** The target of a preload (TripSuspendTask 6, kind 21): the image only fills the caches, nothing shows it. */
class ImageTargetAdapter(@JvmField val kind: Int) : coil.target.Target
