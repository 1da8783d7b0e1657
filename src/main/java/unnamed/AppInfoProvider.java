package unnamed;

/** The app's build and install facts: id, name, version and link scheme. */
public interface AppInfoProvider {
    String getAppId();

    String getAppName();

    String getVersionName();

    String appVersion();

    int versionCode();

    String getLinkScheme();
}
