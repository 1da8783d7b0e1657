/*
 * Immutable set of image-loading settings: four loader contexts, a size resolver, scale, bitmap
 * config and three image sources. equals and hashCode read the same ten fields, so equal instances
 * hash alike, and copyWithImages derives a variant that shares everything but the images.
 */
package unnamed

import android.graphics.Bitmap

class ImageLoadOptions(
    val primaryLoader: kotlin.coroutines.CoroutineContext,
    val secondaryLoader: kotlin.coroutines.CoroutineContext,
    val tertiaryLoader: kotlin.coroutines.CoroutineContext,
    val fallbackLoader: kotlin.coroutines.CoroutineContext,
    val sizeResolver: ResizeStrategy,
    val scale: ScaleMode,
    val bitmapConfig: Bitmap.Config,
    val placeholder: ImageSource,
    val errorImage: ImageSource,
    val fallbackImage: ImageSource
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Loaders and the size resolver compare with equals, while scale, bitmap config and the
        // three images compare by identity, so two structurally equal but distinct image objects
        // make the options unequal.
        if (other !is ImageLoadOptions) return false
        return primaryLoader == other.primaryLoader &&
            secondaryLoader == other.secondaryLoader &&
            tertiaryLoader == other.tertiaryLoader &&
            fallbackLoader == other.fallbackLoader &&
            sizeResolver == other.sizeResolver &&
            scale === other.scale &&
            bitmapConfig === other.bitmapConfig &&
            placeholder === other.placeholder &&
            errorImage === other.errorImage &&
            fallbackImage === other.fallbackImage
    }

    override fun hashCode(): Int {
        // Each step adds the next field's hash to the running value and multiplies by 31, so field
        // order matters: swapping two loaders changes the result.
        var result = primaryLoader.hashCode() * 31
        result = (secondaryLoader.hashCode() + result) * 31
        result = (tertiaryLoader.hashCode() + result) * 31
        result = (fallbackLoader.hashCode() + result) * 31
        result = (sizeResolver.hashCode() + result) * 31
        result = (scale.hashCode() + result) * 31
        // two fixed flags (true, false) are folded in after the bitmap config
        result = HashCodes.mixBoolean(HashCodes.mixBoolean((bitmapConfig.hashCode() + result) * 31, 31, true), 923521, false)
        result = (placeholder.hashCode() + result) * 31
        result = (errorImage.hashCode() + result) * 31
        return fallbackImage.hashCode() + result
    }

    companion object {
        // A set bit in the mask keeps the current image instead of the given one.
        @JvmStatic
        fun copyWithImages(
            options: ImageLoadOptions,
            placeholder: ImageSource,
            errorImage: ImageSource,
            fallbackImage: ImageSource,
            mask: Int
        ): ImageLoadOptions {
            // Bit 0x1000 guards the placeholder, 0x2000 the error image and 0x4000 the fallback
            // image; for example, mask 0x3000 keeps the current placeholder and error image but
            // takes the given fallback image.
            val newPlaceholder = if ((mask and 0x1000) != 0) options.placeholder else placeholder
            val newErrorImage = if ((mask and 0x2000) != 0) options.errorImage else errorImage
            val newFallbackImage = if ((mask and 0x4000) != 0) options.fallbackImage else fallbackImage
            return ImageLoadOptions(
                options.primaryLoader,
                options.secondaryLoader,
                options.tertiaryLoader,
                options.fallbackLoader,
                options.sizeResolver,
                options.scale,
                options.bitmapConfig,
                newPlaceholder,
                newErrorImage,
                newFallbackImage
            )
        }
    }
}
