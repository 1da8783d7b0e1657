/*
 * Declares a suspending load driven by a two-argument transform, and a Flow of the data.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public interface DataLoader {
    Object loadData(Function2 transform, Continuation continuation);

    kotlinx.coroutines.flow.Flow getData();
}
