/*
 * A suspending function object that runs one of two jobs, chosen by which constructor built it;
 * each constructor fills only its own fields and leaves the rest null. invoke casts its argument
 * to the scope type that job needs and dispatches on kind. The transform path turns the result's
 * drawable into a bitmap, passes it through every transformation in order, and wraps the output in
 * a new result. The copy path keeps writing read blocks into the writer channel and flushes after
 * each one.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import kotlin.coroutines.CoroutineContext

/**
 * Suspending body with two variants: kind 0 applies a list of transformations to a
 * decoded image result, kind 1 copies a source channel into a writer scope until the
 * source is closed, the job is cancelled or the end of data is reached.
 */
class EngineInterceptorContinuation : suspend (Any?) -> Any? {
    /**
     * The six-argument constructor sets this to 0 and the three-argument one sets it to 1; the
     * fields of the other variant stay null, so the !! reads in each body would throw if the kind
     * did not match.
     */
    private val kind: Int
    private var owner: EngineContinuation? = null
    private var result: ImageResult? = null
    private var options: ImageOptions? = null
    private var transformations: List<ImageTransformation>? = null
    private var request: ImageRequest? = null
    private var requestScope: RequestScope? = null
    private var source: BodySource? = null
    private var context: CoroutineContext? = null
    private var pool: BufferPool? = null

    constructor(
        owner: EngineContinuation,
        result: ImageResult,
        options: ImageOptions,
        transformations: List<ImageTransformation>,
        request: ImageRequest,
        requestScope: RequestScope
    ) {
        kind = 0
        this.owner = owner
        this.result = result
        this.options = options
        this.transformations = transformations
        this.request = request
        this.requestScope = requestScope
    }

    constructor(source: BodySource, context: CoroutineContext, pool: BufferPool) {
        kind = 1
        this.source = source
        this.context = context
        this.pool = pool
    }

    /**
     * The argument must be a CoroutineScope for kind 0 and a ChannelWriterScope for kind 1; any
     * other type throws ClassCastException.
     */
    override suspend fun invoke(scope: Any?): Any? {
        return if (kind == 0) {
            transform(scope as CoroutineScope)
        } else {
            copy(scope as ChannelWriterScope)
        }
    }

    private suspend fun transform(scope: CoroutineScope): ImageResult {
        val result = result!!
        val options = options!!
        val transformations = transformations!!
        val drawable = result.drawable
        val logger = owner!!.logger
        var bitmap: Bitmap
        if (drawable is BitmapDrawable) {
            bitmap = drawable.bitmap
            // A bitmap whose config is null is checked as if it were ARGB_8888.
            val config = bitmap.config ?: Bitmap.Config.ARGB_8888
            // Bitmaps in a config the transformations cannot handle are redrawn first.
            if (config !in BitmapConfigs.SUPPORTED) {
                if (logger != null) {
                    Logger.log(
                        "EngineInterceptor", 4,
                        "Converting bitmap with config $config to apply transformations: $transformations.", null
                    )
                }
                // The redraw uses the request's config, size and scale, not the source bitmap's.
                bitmap = DrawableUtils.toBitmap(
                    drawable, options.config, options.size, options.scale, options.allowInexactSize
                )
            }
        } else {
            if (logger != null) {
                Logger.log(
                    "EngineInterceptor", 4,
                    "Converting drawable of type ${drawable.javaClass.canonicalName} to apply transformations: $transformations.",
                    null
                )
            }
            bitmap = DrawableUtils.toBitmap(
                drawable, options.config, options.size, options.scale, options.allowInexactSize
            )
        }
        // Each transformation gets the previous one's output, so with A, B, C the result is
        // C(B(A(bitmap))); the activity check after each step stops the chain between
        // transformations once the job is cancelled.
        for (index in transformations.indices) {
            bitmap = transformations[index].transform(bitmap, options.size)
            CoroutineChecks.ensureActive(scope.coroutineContext)
        }
        val resources = requestScope!!.context.resources
        // Only the drawable changes; isSampled, dataSource and cacheKey are carried over from the
        // incoming result.
        return ImageResult(BitmapDrawable(resources, bitmap), result.isSampled, result.dataSource, result.cacheKey)
    }

    private suspend fun copy(scope: ChannelWriterScope) {
        val source = source!!
        val context = context!!
        val pool = pool!!
        // use closes the source when the loop ends or throws.
        source.use { readable ->
            val lastRead = IntRef(0)
            while (readable.isOpen) {
                // The job is looked up again on every pass. With no job in the context, only a
                // closed source or a negative lastRead ends the loop.
                val job = context[Logger.JOB_KEY] as Job?
                if (job?.isActive == false || lastRead.value < 0) {
                    break
                }
                WriteChannels.write(scope.channel, ChannelReadBlock(lastRead, readable, pool, context, 6))
                // Flushing after each block makes the written data visible to the reader before
                // the next read.
                scope.channel.flush()
            }
        }
    }
}
