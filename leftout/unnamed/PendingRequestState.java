/*
 * Collector slot for a SharedEventFlow: a non-negative position marks it taken, and release resets
 * it to -1 and hands back the continuations findResumables returns for the old position.
 */
package unnamed;

public final class PendingRequestState extends CollectorSlot {
    public long position;
    public SuspendedWaiter buffer;

    @Override
    public final boolean tryAllocate(SlotOwner slotOwner) {
        SharedEventFlow flow = (SharedEventFlow) slotOwner;
        long j = this.position;
        if (j >= 0) {
            return false;
        }
        long j2 = flow.currentIndex;
        // Keeps the flow's minIndex no greater than the position of a newly allocated slot.
        if (j2 < flow.minIndex) {
            flow.minIndex = j2;
        }
        this.position = j2;
        return true;
    }

    @Override
    public final Continuation2[] release(SlotOwner slotOwner) {
        SharedEventFlow flow = (SharedEventFlow) slotOwner;
        long j = this.position;
        this.position = -1L;
        this.buffer = null;
        return flow.findResumables(j);
    }
}
