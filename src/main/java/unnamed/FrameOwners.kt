/*
 * Types that first-commit files of part infra-a build on and that the tree holds nowhere under any name (issue 35):
 * each with only what its one user reads, written from those lines. The frames' owners are the suspend member
 * their frame re-enters (ListContinuation, FetchContinuation, LoadingAdapterContinuation); the bases are
 * EmptyStateHolder's (mp4), ContentStateChecker's (t36, k13), CodeValue's and ArcTransformer's.
 */
package unnamed

interface ButtonListSource {
    suspend fun loadButtons(analytics: AppUtils?): Any?
}

interface FetchRunner {
    suspend fun fetch(tag: String?, name: String?): Any?
}

interface LoadingAdapter {
    suspend fun load(item: Any?): Any?
}

abstract class mp4

abstract class t36 {
    abstract fun isEligible(): Boolean
}

interface k13 {
    fun y(): Boolean
    fun u(): Int
    fun t(): Int
    fun x(): Boolean
    fun w(): Flag

    interface Flag {
        fun s(): Boolean
    }
}

/** CodeValue's base: the value its constants are built with. */
open class SizedValue(val value: Int)

/** The pen ArcTransformer draws with. */
interface PathBuilder {
    fun arcTo(radius: Float, startAngle: Float, sweepAngle: Float)
    fun lineTo(x: Float, y: Float)
}

/** ArcTransformer's base: draws into a PathBuilder for a width and the visible part of it. */
abstract class PathTransformer(val type: Int) {
    abstract fun transform(builder: PathBuilder, width: Float, visibleRatio: Float)
}
