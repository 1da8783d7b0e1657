/*
 * Keeps the locals and resume label of FeatureFlagLoader.load across its suspensions, including
 * the iterator, collections and current entry values. invokeSuspend stores the resumed value and
 * calls load again with this object.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
    /**
     * Holds the value passed to invokeSuspend at the latest resumption.
     */
    public Object result;
    /**
     * invokeSuspend sets this field's sign bit before each re-entry into load.
     */
    public int label;
    public Collection collected;
    public Iterator iterator;
    public FlagEntry entry;
    public String key;
    public List items;
    public String name;
    public String value;
    public FlagResult flagResult;
    public Collection destination;
    public int index;
    public final FeatureFlagLoader this$0;

    public ScanContinuation(FeatureFlagLoader featureFlagLoader, Continuation continuation3) {
        super(continuation3);
        this.this$0 = featureFlagLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        // Re-enters load with this same object, so the saved fields carry its state over to the
        // resumed call.
        return this.this$0.load(this);
    }
}
