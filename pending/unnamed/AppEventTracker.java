package unnamed;

public final class AppEventTracker {

    public final AnalyticsTracker analytics;

    public AppEventTracker(AnalyticsTracker analyticsTracker) {
        analyticsTracker.getClass();
        this.analytics = analyticsTracker;
    }

    /**
     * The main icon is reported as "Default". Every other icon is reported by its key.
     */
    public final void setAppIcon(LauncherIcon icon) {
        icon.getClass();
        analytics.track(new AnalyticsEvent(
                4,
                "ChangeAppIcon",
                Utils.mapOf("code", icon == LauncherIcon.MainIcon ? "Default" : icon.getKey())
        ));
    }

    public final void sendUnbindCardEvent(boolean fromToolbar) {
        analytics.track(new AnalyticsEvent(
                4,
                "bUnbindCardPollBack",
                Utils.mapOf("type", fromToolbar ? "toolbar" : "back")
        ));
    }

    /**
     * Unlike the other constructor, this one does not null-check the tracker. The flag is ignored.
     */
    public AppEventTracker(AnalyticsTracker analyticsTracker, boolean flag) {
        this.analytics = analyticsTracker;
    }
}
