/*
 * A value holder that pairs a deep-link Uri with its Intent and a state (DeeplinkMode: HANDLED once
 * UriOrderHandler.handleDeeplink has taken it). It gives field-wise equality, hashing and a readable toString.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public final class OrderDeeplink {
    public Uri uri;
    public Intent intent;
    public DeeplinkMode state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderDeeplink)) {
            return false;
        }
        OrderDeeplink orderDeeplink = (OrderDeeplink) obj;
        // All three fields are dereferenced, so they must be non-null before equals or hashCode is
        // called.
        return this.uri.equals(orderDeeplink.uri) && this.intent.equals(orderDeeplink.intent) && this.state.equals(orderDeeplink.state);
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the multiplier 31 as ((uri·31 + intent)·31 + state). It uses
        // the same three fields as equals, so equal deep links hash alike.
        return this.state.hashCode() + ((this.intent.hashCode() + (this.uri.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        Uri uri = this.uri;
        Intent intent = this.intent;
        DeeplinkMode viewModelFactoryHelper = this.state;
        StringBuilder sb = new StringBuilder();
        sb.append("OrderDeeplink(uri=");
        sb.append(uri);
        sb.append(", intent=");
        sb.append(intent);
        sb.append(", state=");
        sb.append(viewModelFactoryHelper);
        sb.append(")");
        return sb.toString();
    }
}
