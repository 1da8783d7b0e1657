package unnamed

import android.view.View
import android.view.ViewGroup

// Yields the view itself, then the views below it when it is a group.
fun viewTreeSequence(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) {
        // Descendants are produced lazily, only as the sequence is consumed.
        yieldAll(LazyViewSequence(DescendantIteratorProvider(view)))
    }
}
