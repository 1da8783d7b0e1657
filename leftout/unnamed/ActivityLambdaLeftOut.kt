/*
 * ActivityLambda's cases 2, 3 and else, moved verbatim (DECISION 2): no file builds ActivityLambda with
 * these kinds, and they copy androidx ComponentActivity internals (observer handle, view-model factory,
 * back dispatcher hookup).
 */
package unnamed

        2 -> {
            val handle = ObserverHandle()
            activity.registryOwner().registry().observers.add(handle)
            handle
        }
        3 -> ActivityViewModelFactory(
            activity.application, activity, activity.intent?.extras)
        else -> {
            val backDispatcher = BackDispatcher(ActivityCallback(activity, 1))
            // From API 33 the dispatcher is hooked up on the main thread.
            if (Build.VERSION.SDK_INT >= 33) {
                // Off the main thread, the hookup is posted to the main looper; on the main
                // thread, it is dispatched at once.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Handler(Looper.getMainLooper()).post(DeferredAction(9, activity, backDispatcher))
                } else {
                    activity.dispatcher.dispatch(ActivityAction(0, backDispatcher, activity))
                }
            }
            backDispatcher
        }
