/*
 * The cases of ResumeDispatcher that nothing in the tree constructs (18:00 DECISION 2: it is built as
 * 2 (OptionsAdapter), 6 (ScopedStateHolder) and 24-26 (CountProvider) only): 0, 1, 3-5, 7-23, 27, 28 and
 * else, flow-operator dispatches over BoundCollector, ClosureCollector and SuspendLambdaDispatcher, moved
 * here verbatim from collect; the when gets an added `else -> Unit`. Left out of the build.
 */
package unnamed

            0 -> {
                // For cases 0 to 4, the index passed to BoundCollector equals caseIndex.
                source.dispatch(BoundCollector(collector, 0))
            }
            1 -> {
                source.dispatch(BoundCollector(collector, 1))
            }
            3 -> {
                source.dispatch(BoundCollector(collector, 3))
            }
            4 -> {
                source.dispatch(BoundCollector(collector, 4))
            }
            5 -> {
                // A fresh ClosureState is built on every dispatch, so repeated collections of one
                // instance never share it.
                val state = ClosureState(0)
                source.dispatch(ClosureCollector(0, state, collector))
            }
            7 -> {
                source.dispatch(BoundCollector(collector, 9))
            }
            8 -> {
                source.dispatch(BoundCollector(collector, 12))
            }
            9 -> {
                source.dispatch(BoundCollector(collector, 21))
            }
            10 -> {
                source.dispatch(BoundCollector(collector, 22))
            }
            11 -> {
                source.dispatch(BoundCollector(collector, 25))
            }
            12 -> {
                source.dispatch(BoundCollector(collector, 27))
            }
            13 -> {
                source.dispatch(BoundCollector(collector, 29))
            }
            // Cases 14 to 28 wrap with SuspendLambdaDispatcher instead, again with mapped indices
            // (14 gives 0, 28 gives 24).
            14 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 0))
            }
            15 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 6))
            }
            16 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 7))
            }
            17 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 8))
            }
            18 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 9))
            }
            19 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 10))
            }
            20 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 14))
            }
            21 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 16))
            }
            22 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 18))
            }
            23 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 19))
            }
            27 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 23))
            }
            28 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 24))
            }
            else -> {
                // Any unlisted caseIndex, including negatives and values above 28, ends up here
                // with 26.
                source.dispatch(SuspendLambdaDispatcher(collector, 26))
            }

            // s6-order-b (DECISION 2): 24-26 (filters over ItemH-ItemJ, which stand nowhere); nothing constructs them:
            // ResumeDispatcher is built as 2 (OptionsAdapter) and 6 (ScopedStateHolder) only
            24 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 20))
            }
            25 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 21))
            }
            26 -> {
                source.dispatch(SuspendLambdaDispatcher(collector, 22))
            }
