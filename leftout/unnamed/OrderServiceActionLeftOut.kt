/*
 * OrderServiceAction's else branch (ids outside 0..23), built by no file (callers build 2-21 only); orderFlow.restart() and pageEvents exist nowhere (DECISION 2). Lines unchanged.
 */
package unnamed

class OrderServiceActionLeftOut {
            else -> {
                // Any id outside 0..23 restarts the order flow and then resets page events.
                val viewModel = context.orderViewModel()
                viewModel.orderFlow.restart()
                viewModel.pageEvents.reset()
            }
}
