/*
 * Returns localized text for a screen type and a text key. Each screen type has its own map from
 * key to string resource id, and getText picks the map while lookupText resolves the id.
 */
package unnamed;

import kotlin.collections.MapsKt;

import com.pyaterochka.client.R;

import java.util.Map;

import kotlin.Pair;

/** Предоставляет строки по типу экрана и ключу. */
public final class SharedStringsProvider {

    public final LocalizedStringResolver resourceProvider;
    public final Map<String, Integer> sharedSearchStrings;
    public final Map<String, Integer> sharedDetailsStrings;
    public final Map<String, Integer> walletNeedConnectStrings;
    public final Map<String, Integer> walletConnectedStrings;
    public final Map<String, Integer> walletNeedRegistrationStrings;

    public SharedStringsProvider(LocalizedStringResolver resourceProvider) {
        resourceProvider.getClass();
        this.resourceProvider = resourceProvider;

        // Each map is fixed at construction; keys not listed have no text.
        this.sharedSearchStrings = MapsKt.mapOf(
            new Pair<>("TITLE", R.string.SharedSearchTitle),
            new Pair<>("DESCRIPTION", R.string.SharedSearchDescription),
            new Pair<>("BUTTON", R.string.SharedSearchButton)
        );
        this.sharedDetailsStrings = MapsKt.mapOf(
            new Pair<>("TITLE", R.string.SharedDetailsTitle),
            new Pair<>("DESCRIPTION", R.string.SharedDetailsDescription),
            new Pair<>("BUTTON", R.string.SharedDetailsButton)
        );
        this.walletNeedConnectStrings = MapsKt.mapOf(
            new Pair<>("TITLE", R.string.WalletNeedConnectTitle),
            new Pair<>("DESCRIPTION", R.string.WalletNeedConnectDescription),
            new Pair<>("BUTTON", R.string.WalletNeedConnectButton)
        );
        this.walletConnectedStrings = MapsKt.mapOf(
            new Pair<>("TITLE", R.string.WalletConnectedTitle),
            new Pair<>("DESCRIPTION", R.string.WalletConnectedDescription),
            new Pair<>("BUTTON", R.string.WalletConnectedButton)
        );
        // This screen has no TITLE entry, so asking for its title yields an empty string.
        this.walletNeedRegistrationStrings = MapsKt.mapOf(
            new Pair<>("DESCRIPTION", R.string.WalletNeedRegistrationDescription),
            new Pair<>("BUTTON", R.string.WalletNeedRegistrationButton)
        );
    }

    /**
     * A string switch calls hashCode on type, so type must be non-null; any unknown type returns
     * "".
     */
    public final String getText(String type, String key) {
        switch (type) {
            case "SHARED_SEARCH":
                return lookupText(key, sharedSearchStrings);
            case "SHARED_DETAILS":
                return lookupText(key, sharedDetailsStrings);
            case "WALLET_NEED_REGISTRATION":
                return lookupText(key, walletNeedRegistrationStrings);
            case "WALLET_CONNECTED":
                return lookupText(key, walletConnectedStrings);
            case "WALLET_NEED_CONNECT":
                return lookupText(key, walletNeedConnectStrings);
            default:
                return "";
        }
    }

    public final String lookupText(String key, Map<String, Integer> stringsMap) {
        Integer resId = stringsMap.get(key);
        // A missing key, a zero id or a null from the resolver all end up as "", so callers never
        // receive null.
        String str = resId == null ? null : resId == 0 ? null : resourceProvider.getStringById(resId);
        return str == null ? "" : str;
    }
}
