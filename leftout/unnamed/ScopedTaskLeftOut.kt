/*
 * Kinds 0 (a copy of kotlinx.coroutines combine internals: CombineStep, CombineTransform, CombineArrayFactory), 1
 * and 2 of ScopedTask, which nothing in the tree constructs (18:00 DECISION 2: SwitchClickListener's
 * ScopedTask(td, null, 23) is another, three-argument shape; CoroutineDispatcher2, ListFactory, Flow3 and
 * LookupHandler stand nowhere), moved here verbatim from collect; the when keeps its else. Left out of the build.
 */
package unnamed

            0 -> combineFlows(
                hs,
                CombineStep(second as CombineTransform, null, 3),
                CombineArrayFactory,
                arrayOf(source, first as kotlinx.coroutines.flow.Flow<*>),
            )
            1 -> source.collect(AddressLookupCollector(hs, first as CoroutineDispatcher2, second as ListFactory, 4))
            2 -> {
                // Kind 2 skips source and collects the upstream it wraps; source must be a Flow3
                // or this cast throws.
                val upstream = (source as Flow3<Any?>).upstream
                upstream.collect(AddressLookupCollector(hs, first as List<*>, second as LookupHandler, 5))
            }
