/*
 * The types of LazyDependencyFactory that nothing in the tree builds (the callers build 0, 1, 2 and
 * 9), moved here verbatim: copies of firebase-sessions' datastore files (3, 4, of releases later than the served 2.0.7)
 * and coil's -Utils.getSafeCacheDir (7, 8: "cacheDir == null", checked against the jar; the app's memory and
 * disk caches, 5 and 6, are back in LazyDependencyFactory). Left
 * out of the build (see the README's list of pending files).
 */
package unnamed;

import androidx.datastore.DataStoreFile;
import android.content.Context;
import android.graphics.Bitmap;

import com.priravik.feature.app_restart.AppRestartStartupInitializer;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;

import kotlin.jvm.functions.Function0;

final class LazyDependencyFactoryLeftOut {
    final int type;
    final Context context;

    LazyDependencyFactoryLeftOut(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    Object invoke() {
        File file = null;
        Context context = this.context;

        switch (this.type) {
            case 3:
                File firebaseDir = DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionConfigsDataStore.data");
                CircleFeatureMapper.checkNotNull(firebaseDir);
                return firebaseDir;

            case 4:
                File sessionDir = DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionDataStore.data");
                CircleFeatureMapper.checkNotNull(sessionDir);
                return sessionDir;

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
                return null;
        }
    }
}
