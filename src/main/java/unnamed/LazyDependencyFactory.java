/*
 * Lazily builds app dependencies, a new object on each invoke: preference file locations, tracking
 * dependencies taken from the Hilt graph, and Coil memory and disk image caches.
 */
package unnamed;

import androidx.datastore.DataStoreFile;
import androidx.datastore.preferences.PreferenceDataStoreFile;
import android.content.Context;
import android.graphics.Bitmap;

import com.priravik.feature.app_restart.AppRestartStartupInitializer;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * One Function0 builds several lazily created dependencies; type selects which one, and any type
 * outside 0–2, 5 and 6 falls through to the "priravik" preferences.
 */
public final class LazyDependencyFactory implements Function0 {
    public final int type;
    public final Context context;

    public LazyDependencyFactory(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        File file = null;
        Context context = this.context;

        switch (this.type) {
            case 0:
                return PreferenceDataStoreFile.preferencesDataStoreFile(context, "priravik_account");

            case 1:
                // Looks up the Hilt entry point on the application component; the cast to
                // AppComponent fails with ClassCastException if the entry point is another class.
                AppRestartStartupInitializer.AppRestartEntryPoint entryPoint =
                        (AppRestartStartupInitializer.AppRestartEntryPoint) EntryPointAccessors.fromApplication(context, AppRestartStartupInitializer.AppRestartEntryPoint.class);
                AppComponent component = (AppComponent) entryPoint;
                // The tracking dependencies are built from the module's context, not from the
                // context this factory was given.
                Context appContext = component.contextModule.context;
                return new TrackingDependencies(appContext);

            case 2:
                return PreferenceDataStoreFile.preferencesDataStoreFile(context, "DebugPreferences");

            case 5:
                coil.memory.MemoryCache.Builder memoryBuilder = new coil.memory.MemoryCache.Builder(context);
                // Caps the in-memory image cache at a quarter of the memory Coil measures as
                // available to the app.
                memoryBuilder.maxSizePercent(0.25);
                return memoryBuilder.build();

            case 6:
                coil.disk.DiskCache.Builder diskBuilder = new coil.disk.DiskCache.Builder();
                File cacheDir = context.getCacheDir();
                // Throws NullPointerException if the app has no cache directory.
                cacheDir.getClass();
                File coilDir = new File(cacheDir, "image_cache");
                String separator = okio.Path.DIRECTORY_SEPARATOR;
                diskBuilder.directory(coilDir);
                // Caps disk use at a tenth of the space Coil measures for that directory, with
                // images stored under the cache directory in image_cache.
                diskBuilder.maxSizePercent(0.1);
                return diskBuilder.build();

            default:
                return PreferenceDataStoreFile.preferencesDataStoreFile(context, "priravik");
        }
    }
}
