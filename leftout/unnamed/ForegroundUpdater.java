/*
 * Holds the three collaborators a foreground update works with: the foreground handler, the UI
 * coordinator, and the work-spec store taken from the WorkManager database when the object is
 * built.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class ForegroundUpdater {
   public final ForegroundHandler foregroundHandler;
   public final UiCoordinator coordinator;
   public final WorkSpecStore workSpecStore;

   static {
      Logger2.tag("WMFgUpdater");
   }

   public ForegroundUpdater(WorkDatabase workDatabase, ForegroundHandler foregroundHandler, UiCoordinator coordinator) {
      this.foregroundHandler = foregroundHandler;
      this.coordinator = coordinator;
      this.workSpecStore = workDatabase.w();
   }
}
