/*
 * Saves the progress of ChatSyncUseCase.sync between suspensions. Resuming records the result,
 * flags the label, and calls sync again so it can continue where it stopped.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class IteratingContinuation extends ContinuationImpl {
	public Object result;
	public int label;

	public IteratingContinuation(ChatSyncUseCase owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		return this.owner.sync(this);
	}

	/**
	 * These fields keep the loop's key, iterator, response, offset and value across each
	 * suspension.
	 */
	public String key;
	public Iterator iterator;
	public ChatShortMessagesResponseDto holder;
	public long offset;
	public String value;
	public final ChatSyncUseCase owner;
}
