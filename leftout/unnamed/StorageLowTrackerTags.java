package unnamed;

public abstract class StorageLowTrackerTags {
    public static final String TAG = Logger2.tagWithPrefix("StorageNotLowTracker");
}
