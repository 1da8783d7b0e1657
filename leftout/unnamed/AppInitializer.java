/*
 * Wraps an application Context for several unrelated jobs: starting a background loading task,
 * checking whether a binder caller is an instant app, building a client holder, and reading
 * package data from the PackageManager. The Service and single-argument Context constructors store
 * the application context, while the two-argument constructor stores the context as given. Each
 * method reads only the stored context, so no call order is required.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppInitializer implements ResourceLoader, ValueProvider {
    public final Context context;

    public AppInitializer(Service service) {
        Context applicationContext = service.getApplicationContext();
        // A service with no application context fails here, not later in the methods that use the
        // context.
        MapMarkerHelper.checkNotNull(applicationContext);
        this.context = applicationContext;
    }

    @Override
    public void initialize(SettingKeyFactory settingKeyFactory) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Zero core threads, at most one worker and a 15-second keep-alive mean the single thread
        // exists only while work is queued.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, timeUnit, linkedBlockingDeque, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The executor is passed to the task as well as running it.
        threadPoolExecutor.execute(new LoaderTask(this, settingKeyFactory, threadPoolExecutor, 6));
    }

    public boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context context = this.context;
        // A call from this app's own uid asks about this app itself. Otherwise the calling uid's
        // package name is looked up, and an unknown uid yields false.
        if (callingUid == myUid) {
            return DescriptorResolver.isInstantApp(context);
        }
        String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        if (nameForUid != null) {
            return context.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }

    public AppInitializer(Context context, boolean z) {
        this.context = context;
    }

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Object get() {
        Object obj = ClientRegistry.INSTANCE;
        ClientSettings settings = ClientSettings.DEFAULT;
        Context context = this.context;
        ApiDescriptor api = ApiRegistry.API;
        ApiOptionSet options = ApiOptions.NONE;
        ClientApi clientApi = new ClientApi(context, null, api, options, settings);
        return new ClientHolder(clientApi);
    }

    public ApplicationInfo getApplicationInfo(int i, String str) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(str, i);
    }

    public PackageInfo getPackageInfo(int i, String str) {
        try {
            // NameNotFoundException escapes unchecked here, even though this method declares no
            // throws clause.
            return this.context.getPackageManager().getPackageInfo(str, i);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
