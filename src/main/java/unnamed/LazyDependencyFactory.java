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
                return PreferenceDataStoreFile.preferencesDataStoreFile(context, "priravik_account");

            case 1:
                // The entry point is cast to AppComponent, so any other implementation of
                // AppRestartEntryPoint throws ClassCastException here.
                AppRestartStartupInitializer.AppRestartEntryPoint entryPoint =
                        (AppRestartStartupInitializer.AppRestartEntryPoint) EntryPointAccessors.fromApplication(context, AppRestartStartupInitializer.AppRestartEntryPoint.class);
                AppComponent component = (AppComponent) entryPoint;
                Context appContext = component.contextModule.context;
                return new TrackingDependencies(appContext);

            case 2:
                return PreferenceDataStoreFile.preferencesDataStoreFile(context, "DebugPreferences");

            default:
                return PreferenceDataStoreFile.preferencesDataStoreFile(context, "priravik");
        }
    }
}
