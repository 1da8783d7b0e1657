/*
 * Builds analytics events for an app icon change and a card unbind prompt, and hands each one to
 * the wrapped AnalyticsTracker.
 */
package unnamed;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AppEventTracker {

    public final AnalyticsTracker analytics;

    /** The tracker, as the screens read it (analytics.tracker). */
    public final AnalyticsTracker getTracker() {
        return analytics;
    }

    public AppEventTracker(AnalyticsTracker analyticsTracker) {
        analyticsTracker.getClass();
        this.analytics = analyticsTracker;
    }

    public final void setAppIcon(AppIcon icon) {
        // getClass() throws NullPointerException for a null icon before any event is built. The
        // main icon is reported as code Default and every other icon by its key.
        icon.getClass();
        analytics.track(new AnalyticsEvent(
                4,
                "ChangeAppIcon",
                MapsKt.mapOf(TuplesKt.to("code", icon == AppIcon.MainIcon ? "Default" : icon.getKey()))
        ));
    }

    public final void sendUnbindCardEvent(boolean fromToolbar) {
        analytics.track(new AnalyticsEvent(
                4,
                "bUnbindCardPollBack",
                MapsKt.mapOf(TuplesKt.to("type", fromToolbar ? "toolbar" : "back"))
        ));
    }

    /**
     * Takes the tracker without the first constructor's null check; the flag is not used.
     */
    public AppEventTracker(AnalyticsTracker analyticsTracker, boolean flag) {
        this.analytics = analyticsTracker;
    }
}
