package unnamed;

import javax.inject.Provider;
import kotlin.jvm.functions.Function0;

/**
 * Lazily supplies a dependency from the handle. The index chosen at construction fixes which type
 * the result is cast to.
 */
public final class ServiceProvider implements Function0 {
    public final int index;
    public final Provider source;

    public ServiceProvider(Provider handle, int i) {
        this.index = i;
        this.source = handle;
    }

    /** The VoIP call service's form (VoIpCallServiceBase): its system services by index. */
    public android.app.Service service;

    public ServiceProvider(android.app.Service service, int i) {
        this.index = i;
        this.source = null;
        this.service = service;
    }

    // 0 the audio manager, 1 the power manager, 2 the proximity wake lock (screen off at the ear),
    // 3 the sensor manager.
    private Object serviceValue() {
        switch (this.index) {
            case 0:
                return service.getSystemService(android.content.Context.AUDIO_SERVICE);
            case 1:
                return service.getSystemService(android.content.Context.POWER_SERVICE);
            case 2:
                return ((android.os.PowerManager) service.getSystemService(android.content.Context.POWER_SERVICE))
                        .newWakeLock(android.os.PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "priravik:voip_call");
            default:
                return service.getSystemService(android.content.Context.SENSOR_SERVICE);
        }
    }

    // Each index resolves the handle to a different provided type.
    @Override
    public final Object invoke() {
        if (this.service != null) {
            return serviceValue();
        }
        int i = this.index;
        Provider handle = this.source;
        // Every case calls the same handle.get(); only the cast differs. A handle whose object
        // does not match the index's type throws ClassCastException when invoked. Several indices
        // share one type. 17, 18 and the indices whose type is declared nowhere hand the object on
        // uncast (their callers cast it); ApiService is NetworkRouter (as ProviderFactory).
        switch (i) {
            case 0:
                return (CoroutineDispatchers) handle.get();
            case 1:
                return (AppInfoProvider) handle.get();
            case 2:
                return (DeepLinkStore) handle.get();
            case 3:
                return handle.get();
            case 4:
                return (NetworkRouter) handle.get();
            case 5:
                return (HostResolver) handle.get();
            case 6:
                return handle.get();
            case 7:
                return handle.get();
            case 8:
                return handle.get();
            case 9:
                return handle.get();
            case 10:
                return handle.get();
            case 11:
                return handle.get();
            case 12:
                return handle.get();
            case 13:
                return handle.get();
            case 14:
                return handle.get();
            case 15:
                return handle.get();
            case 16:
                return handle.get();
            case 17:
                return handle.get();
            case 18:
                return handle.get();
            case 19:
                return handle.get();
            case 20:
                return handle.get();
            case 21:
                return handle.get();
            case 22:
                return handle.get();
            case 23:
                return handle.get();
            case 24:
                return handle.get();
            case 25:
                return (NetworkRouter) handle.get();
            case 26:
                return (HostResolver) handle.get();
            case 27:
                return handle.get();
            case 28:
                return handle.get();
            default:
                return handle.get();
        }
    }
}
