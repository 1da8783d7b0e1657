/*
 * Kind 0 of ScopedTask, a copy of kotlinx.coroutines' combine(flow, flow2, transform) (FlowKt__ZipKt's unsafeFlow
 * collect: CombineKt.combineInternal(collector, arrayOf(flow, flow2), nullArrayFactory, transform); CombineStep,
 * CombineTransform, CombineArrayFactory), moved here verbatim from collect; the when keeps its else. Left out of the
 * build as a library copy. Kinds 1 and 2 are back in ScopedTask.
 */
package unnamed

            0 -> combineFlows(
                hs,
                CombineStep(second as CombineTransform, null, 3),
                CombineArrayFactory,
                arrayOf(source, first as kotlinx.coroutines.flow.Flow<*>),
            )
