package unnamed;

/** The app's name, as JointTripInfoAction 6 (the share text) reads it from the screen's build facts (AppInfoProvider). */
public interface AppInfo {
    String getAppName();
}
