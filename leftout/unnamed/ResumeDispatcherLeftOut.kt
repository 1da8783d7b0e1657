/*
 * Case 5 of ResumeDispatcher, which nothing in the tree constructs (18:00 DECISION 2: it is built as
 * 2 (OptionsAdapter), 6 (ScopedStateHolder) and 24-26 (CountProvider) only), a flow-operator dispatch over
 * ClosureCollector and ClosureState, which stand nowhere, moved here verbatim from collect. The other cases
 * are back in ResumeDispatcher (s17/order-b). Left out of the build.
 */
package unnamed

            5 -> {
                // A fresh ClosureState is built on every dispatch, so repeated collections of one
                // instance never share it.
                val state = ClosureState(0)
                source.dispatch(ClosureCollector(0, state, collector))
            }
