/*
 * Models a failed image load that keeps an optional placeholder drawable, the original request and
 * the cause, with value equality over all three fields.
 */
package unnamed

import android.graphics.drawable.Drawable

/** Failed result holding the optional drawable, the request and the cause. */
class DrawableErrorResult(
    val drawable: Drawable?,
    val request: ImageLoadRequest,
    val throwable: Throwable,
) : ImageLoadResult() {

    override fun resultDrawable(): Drawable? = drawable

    override fun resultRequest(): ImageLoadRequest = request

    /**
     * Two results are equal only when drawable, request and throwable all compare equal; identity
     * is checked first.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DrawableErrorResult &&
            drawable == other.drawable &&
            request == other.request &&
            throwable == other.throwable
    }

    /**
     * A null drawable contributes 0, then request and throwable hashes are folded in with the
     * usual factor of 31.
     */
    override fun hashCode(): Int {
        var result = drawable?.hashCode() ?: 0
        result = 31 * result + request.hashCode()
        result = 31 * result + throwable.hashCode()
        return result
    }
}
