package unnamed;

import com.pyaterochka.client.R;

import org.maplibre.android.offline.OfflineManager;

/**
 * When MapLibre reports the file source done, the listener re-measures the offline map database.
 */
public final class OfflineDownloadCallback implements OfflineManager.FileSourceCallback {
    public final DownloadListener listener;

    public OfflineDownloadCallback(DownloadListener downloadListener) {
        this.listener = downloadListener;
    }

    @Override // org.maplibre.android.offline.OfflineManager.FileSourceCallback
    public final void onError(String message) {
        // The message text is dropped; the user sees the generic program error string.
        SettingKeyFactory.showMessage(R.string.ProgramErrorMsg, this.listener.context);
    }

    @Override // org.maplibre.android.offline.OfflineManager.FileSourceCallback
    public final void onSuccess() {
        this.listener.refreshSize();
    }
}
