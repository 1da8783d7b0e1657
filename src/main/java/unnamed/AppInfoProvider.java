package unnamed;

/** The app's build and install facts: id, name, version and link scheme. */
public interface AppInfoProvider extends AppInfo {
    String getAppId();

    String getAppName();

    String getVersionName();

    String appVersion();

    int versionCode();

    String getLinkScheme();

    /** The same scheme under the name the support chat's links read (ChatTicketEffectsCollector). */
    default String getDeeplinkScheme() {
        return getLinkScheme();
    }

    /** What an outside link is opened with (CollectHelper.launchExternal): any app but this one, by its id. */
    default String browserSettings() {
        return getAppId();
    }

    /** The signed-in user's id (the session's id_phone; "0" when signed out): UserRepository's confirmation paths. */
    String userId();

    /** The signed-in rider's auth key ("" when signed out): UserRepository's profile load and update send it. */
    String authKey();

    /** The services platform the build is made for (TrackingService skips car pictures on "huawei"); this build uses Google's. */
    default String platform() {
        return "google";
    }

    /** Whether the search panel's offer shows its picture (SearchWaitViewModel.showOfferDialog); this build always can. */
    default boolean canShowWallpaper() {
        return true;
    }

    /** The app's context (StartupTaskLambda 3 reads its AppsFlyer key through it, as the settings' context). */
    android.content.Context appContext();

    /** The store AppsFlyer is told the app was installed from (StartupTaskLambda 3): the services platform. */
    default String isOutOfStore() {
        return platform();
    }

    /** The app's package name, the application id (SearchWaitViewModel's android.resource wallpaper link). */
    default String packageName() {
        return getAppId();
    }
}
