package unnamed;

/** The app's build and install facts: id, name, version and link scheme. */
public interface AppInfoProvider {
    String getAppId();

    String getAppName();

    String getVersionName();

    String appVersion();

    int versionCode();

    String getLinkScheme();

    /** The services platform the build is made for (TrackingService skips car pictures on "huawei"); this build uses Google's. */
    default String platform() {
        return "google";
    }
}
