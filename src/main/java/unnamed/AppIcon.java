/*
 * Lists the selectable launcher icons, each pairing a mipmap resource id with a string key
 * returned by getKey.
 */
package unnamed;

import com.pyaterochka.client.R;

public enum AppIcon {
    MainIcon(R.mipmap.ic_launcher, "ui.activities.SplashScreen"),
    AppIconGeoMarker(R.mipmap.app_icon_geomarker, "Geomarker"),
    AppIcon2(R.mipmap.app_icon_rocket, "Rocket"),
    AppIcon9(R.mipmap.app_icon_football, "football"),
    AppIconPromo1(R.mipmap.app_icon_promo_1, "Promo1");
    
    private final String key;
    private final int resId;

    /**
     * Built once from values() when the class loads, so getEntries always returns the same five
     * constants in declaration order.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    AppIcon(int resId, String key) {
        this.resId = resId;
        this.key = key;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getKey() {
        return this.key;
    }

    public final int getResId() {
        return this.resId;
    }
}
