package unnamed

/*
 * The plain types SwitchFunction1's kinds 8, 17, 18 and 20 read and no built class holds, written from those lines;
 * nothing builds those kinds yet.
 */

/** A web page's load options, filled by SwitchFunction1 8 and 20: the page, a timeout (0 = none), cache use, query params and headers. */
class WebPageOptions {
    var url: String? = null
    var timeoutMillis: Int = 0
    var useCache: Boolean = false
    var queryParams: Map<String, String> = emptyMap()
    var headers: Map<String, String> = emptyMap()

    fun setParams(params: Map<String, String>, headers: Map<String, String>) {
        this.queryParams = params
        this.headers = headers
    }
}

/** A configured web page (SwitchFunction1 20). */
interface WebPageConfig

/** A web page's settings: its url, a timeout in seconds (not positive = none), cache use, query params and headers. */
class WebPageConfigImpl(
    val url: String?,
    val timeoutSeconds: Int,
    val useCache: Boolean,
    val params: Map<String, String>,
    val headers: Map<String, String>,
) : WebPageConfig

/** Where a cancel reason's page comes from (SwitchFunction1 8). */
interface CancelReasonSource

/** A cancel reason shown as a web page at [url]. */
class CancelReasonUrlSource(val url: String?) : CancelReasonSource

/** What SwitchFunction1 17 checks items against. */
interface SelectionSource

/** A list with one selected row; selectedPosition is below 0 when nothing is selected. */
interface SelectableList {
    fun selectedPosition(): Int
}

/** A row's item with its position in the list, null when it has none. */
interface PositionedItem {
    fun position(): Int?
}

/** One choice of a list, with its [value] (SwitchFunction1 18 reads the first). */
class ListOption(val value: Any?)

/** SwitchFunction1 5's holder: its items in a MutableStateFlow (the built ItemsState is CheckRowStates' plain list). */
class StateItemsHolder(val items: kotlinx.coroutines.flow.MutableStateFlow<List<StateItem>>)

/** An item of that list: its id, and a fresh copy of itself that takes its place. */
interface StateItem {
    val id: Any?
    fun copy(): StateItem
}

/*
 * Kinds 6, 15 and 28's names, written plain from their lines, as nothing in the tree holds them and nothing builds
 * these kinds: a search layout's binding (its header the ChatBinding SwitchFunction1 reads as ViewGroupBinding), the
 * offset animation's listener, a flag holder (R8 name z02) and a client scope its users share (R8 names yk5, wh3.c).
 */
interface SearchLayoutBinding {
    val messageText: android.view.View
    val header: Any
    val emptyLayout: Any
    val listContainer: android.view.View
}

interface EmptyViewBinding {
    val container: android.view.View
}

/** Moves the header's app bar with the animated offset (the lines give the start offset alone). */
@Suppress("UNUSED_PARAMETER")
class OffsetAnimatorListener(val binding: SearchLayoutBinding, val startOffset: Float, val kind: Int) :
    android.animation.ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: android.animation.ValueAnimator) {
        (binding.header as ChatBinding).appBar?.translationY = animation.animatedValue as Float
    }
}

interface z02 {
    var B: Boolean
}

abstract class yk5 : kotlinx.coroutines.CoroutineScope, java.io.Closeable {
    @Volatile @JvmField var users = 0
}

object wh3 {
    @JvmField val c: java.util.concurrent.atomic.AtomicIntegerFieldUpdater<yk5> =
        java.util.concurrent.atomic.AtomicIntegerFieldUpdater.newUpdater(yk5::class.java, "users")
}
