/*
 * Runnable that prepares a store, then on API 30 and above queues items whose timestamps beat the
 * stored ones and processes that queue.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;

public final class CursorSyncTask implements Runnable {
   public final PendingItemStore store;
   public final List items;

   public CursorSyncTask(PendingItemStore store, List items) {
      this.store = store;
      this.items = items;
   }

   @Override
   public final void run() {
      PendingItemStore store = this.store;
      List items = this.items;
      store.ensureReady();
      // SparseArray.contains below needs API 30; on older releases the run ends after ensureReady.
      if(Build.VERSION.SDK_INT >= 30) {
         TimestampStore timestampStore = ((AppServiceHost)store.host).timestampStore;
         AppServiceHost.checkInitialized(timestampStore);
         SparseArray timestamps = timestampStore.getTimestamps();
         Iterator iterator = items.iterator();

         // Queue items that are unknown or newer than the stored timestamp
         while(iterator.hasNext()) {
            TimestampedItem item = (TimestampedItem)iterator.next();
            int id = item.id;
            if(!timestamps.contains(id)) {
               store.getPendingItems().add(item);
            } else if(((Long)timestamps.get(id)).longValue() < item.timestamp) {
               store.getPendingItems().add(item);
            }
         }

         store.processPendingItems();
      }

   }
}
