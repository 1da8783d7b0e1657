package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

public final class ImageCacheEntry {
   public final Bitmap bitmap;
   public final Map headers;
   public final int sampleSize;

   public ImageCacheEntry(Bitmap bitmap, Map headers, int sampleSize) {
      this.bitmap = bitmap;
      this.headers = headers;
      this.sampleSize = sampleSize;
   }
}
