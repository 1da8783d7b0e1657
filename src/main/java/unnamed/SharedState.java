/*
 * Static holder with a volatile StateProvider slot, a shared lock object and an AtomicInteger
 * counter that starts at 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SharedState {
   public static volatile StateProvider instance;
   public static final Object lock = new Object();
   public static final AtomicInteger counter;

   static {
      new AtomicReference<>();
      counter = new AtomicInteger();
   }
}
