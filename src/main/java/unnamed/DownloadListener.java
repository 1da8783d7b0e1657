/*
 * Measures the on-disk size of an offline map database and publishes it as text through a live
 * value. sizeText exposes the same object as sizeTextLive, so both show the same value.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public final class DownloadListener {

    public final Context context;
    public final LazyValue2 sizeLazy;
    public final FlowLiveData sizeTextLive;
    public final FlowLiveData sizeText;

    public DownloadListener(Context context) {
        this.context = context;
        this.sizeLazy = LazyFactory.lazy(new ProviderDispatcher(this, 26));
        this.sizeTextLive = new FlowLiveData();
        this.sizeText = this.sizeTextLive;
    }

    // Publishes the size of the offline map database in MiB, or "0" when it is missing or small
    public final void refreshSize() {
        File filesDir = this.context.getFilesDir();
        if (filesDir != null) {
            File[] listFilesArray = filesDir.listFiles();
            if (listFilesArray != null) {
                File mapLibreDatabaseFile = null;
                for (File file : listFilesArray) {
                    // Stops at the first file accepted by the name check and ignores any later
                    // ones.
                    if (kotlin.text.StringsKt.equals(file.getName(), "mbgl-offline.db", true)) {
                        mapLibreDatabaseFile = file;
                        break;
                    }
                }
                if (mapLibreDatabaseFile != null) {
                    long size = mapLibreDatabaseFile.length();
                    // Files under 100000 bytes fall through to "0". Example: 1500000 bytes divided
                    // by 1048576 is about 1.43, which is formatted as "1.4" using the decimal
                    // separator of the app locale.
                    if (size >= 100000L) {
                        Locale locale = LocaleUtils.getLocale();
                        this.sizeTextLive.setValue(String.format(locale, "%.1f", Arrays.copyOf(new Object[]{size / 1.048576E06}, 1)));
                        return;
                    }
                }
            }
        }
        // Reached when the files directory is missing, the listing fails, no file matches, or the
        // file is small.
        this.sizeTextLive.setValue("0");
    }
}
