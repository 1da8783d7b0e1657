package unnamed;

import androidx.datastore.DataStoreFile;
import android.content.Context;
import android.graphics.Bitmap;

import com.priravik.feature.app_restart.AppRestartStartupInitializer;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * One Function0 builds several lazily created dependencies; type selects which one, and any type
 * outside 0–8 falls through to the "priravik" preferences.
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
                return BitmapUtils.getPreferences(context, "priravik_account");

            case 1:
                // The entry point is cast to AppComponent, so any other implementation of
                // AppRestartEntryPoint throws ClassCastException here.
                AppRestartStartupInitializer.AppRestartEntryPoint entryPoint =
                        (AppRestartStartupInitializer.AppRestartEntryPoint) EntryPointAccessors.fromApplication(context, AppRestartStartupInitializer.AppRestartEntryPoint.class);
                AppComponent component = (AppComponent) entryPoint;
                Context appContext = component.contextModule.context;
                return new TrackingDependencies(appContext);

            case 2:
                return BitmapUtils.getPreferences(context, "DebugPreferences");

            case 3:
                File firebaseDir = DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionConfigsDataStore.data");
                CircleFeatureMapper.checkNotNull(firebaseDir);
                return firebaseDir;

            case 4:
                File sessionDir = DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionDataStore.data");
                CircleFeatureMapper.checkNotNull(sessionDir);
                return sessionDir;

            case 5:
                MemoryCacheBuilder memoryBuilder = new MemoryCacheBuilder(context);
                // Memory cache gets a quarter (0.25) of whatever size MemoryCacheBuilder measures
                // against.
                memoryBuilder.maxSizePercent = 0.25;
                return memoryBuilder.build();

            case 6:
                DiskCacheBuilder diskBuilder = new DiskCacheBuilder();
                File cacheDir = context.getCacheDir();
                // Throws NullPointerException right here if getCacheDir returned null.
                cacheDir.getClass();
                File coilDir = CacheDirs.resolve(cacheDir);
                String separator = PathConstants.separator;
                diskBuilder.directory = ByteStrings.toPath(coilDir);
                // Disk cache is limited to a tenth (0.1), well below the memory cache's quarter.
                diskBuilder.maxSizePercent = 0.1;
                return diskBuilder.build();

            case 7:
                Bitmap.Config[] configs = BitmapConfigs.configs;
                File cacheDirRoot = context.getCacheDir();
                if (cacheDirRoot != null) {
                    // mkdirs does nothing if the directory already exists.
                    cacheDirRoot.mkdirs();
                    file = cacheDirRoot;
                } else {
                    // file stays null on this branch, so the return below gives null unless fail
                    // throws.
                    Preconditions.fail("cacheDir == null");
                }
                return file;

            case 8:
                // Same steps as case 7; both types return the app cache root.
                Bitmap.Config[] cfgs = BitmapConfigs.configs;
                File cacheDirNested = context.getCacheDir();
                if (cacheDirNested != null) {
                    cacheDirNested.mkdirs();
                    file = cacheDirNested;
                } else {
                    Preconditions.fail("cacheDir == null");
                }
                return file;

            default:
                return BitmapUtils.getPreferences(context, "priravik");
        }
    }
}
