package unnamed;

import kotlin.collections.MapsKt;

import java.util.LinkedHashSet;

import kotlin.Pair;

public final class PromoCodeAnalytics {
    public final AnalyticsTracker tracker;

    public PromoCodeAnalytics(AnalyticsTracker analyticsTracker) {
        this.tracker = analyticsTracker;
        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
    }

    public void trackPromoCode(String str) {
        AnalyticsEvent analyticsEvent2 = new AnalyticsEvent(4, "cPromoCode", MapsKt.mapOf(new Pair("screen", str)));
        this.tracker.track(analyticsEvent2);
    }

    public void trackPromoCodeError(String str, String str2) {
        str2.getClass();
        AnalyticsEvent analyticsEvent2 = new AnalyticsEvent(4, "sPromoCodeError", MapsKt.mapOf(new Pair("screen", str), new Pair("code", str2)));
        this.tracker.track(analyticsEvent2);
    }

    public void trackPromoCodeOk(String str, String str2) {
        str2.getClass();
        AnalyticsEvent analyticsEvent2 = new AnalyticsEvent(4, "sPromoCodeOk", MapsKt.mapOf(new Pair("screen", str), new Pair("code", str2)));
        this.tracker.track(analyticsEvent2);
    }

    public PromoCodeAnalytics(AnalyticsTracker analyticsTracker, boolean flag) {
        this.tracker = analyticsTracker;
    }
}
