/*
 * On a visible callback, calls into the held map and removes itself from a structure reached
 * through the map; invisible callbacks do nothing.
 */
package unnamed;

public final class MapVisibilityListener implements VisibilityListener {
   public final org.maplibre.android.maps.l map;

   public MapVisibilityListener(org.maplibre.android.maps.l map) {
      this.map = map;
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
      if(visible) {
         this.map.f.b();
         this.map.b.a.c.remove(this);
      }

   }
}
