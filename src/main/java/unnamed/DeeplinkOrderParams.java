/*
 * Reads an order from a deep-link Uri and answers each RouteSource getter from a query parameter.
 * getRoutePoints builds a two-entry route. Each end comes either from its prefixed address
 * parameters or from the device location given at construction. The first entry then gets the
 * meetPoint value, and every entry is finally copied with DeeplinkSource.Deeplink. An entry that
 * cannot be built stays in the list as null, so callers always get two slots, even when both are
 * null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.pyaterochka.client.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DeeplinkOrderParams extends RouteSource {

    /**
     * The Uri is the only source of order data, and the getters read it again on every call.
     */
    public final Uri uri;
    public final Context context;
    /**
     * Device position used for a route end whose "pickup" or "dropoff" parameter is non-blank;
     * when it is null, that end becomes a null entry.
     */
    public final GeoPoint location;

    public DeeplinkOrderParams(Uri uri, Context context, GeoPoint location) {
        this.uri = uri;
        this.context = context;
        this.location = location;
    }

    @Override
    public final String getDate() {
        return uri.getQueryParameter("date");
    }

    @Override
    public final Integer getTariff() {
        String tariff = uri.getQueryParameter("tariff");
        // A missing or non-numeric "tariff" gives null instead of throwing; for example "12" gives
        // 12 and "abc" gives null.
        return tariff != null ? StringsKt.toIntOrNull(tariff) : null;
    }

    @Override
    public final String getProductId() {
        return uri.getQueryParameter("product_id");
    }

    @Override
    public final String getClientId() {
        return uri.getQueryParameter("client_id");
    }

    @Override
    public final String getComment() {
        // Deep links carry no comment, so this is always null.
        return null;
    }

    @Override
    public final ArrayList<Address> getRoutePoints() {
        ArrayList<Address> points = new ArrayList<>();

        String pickup = uri.getQueryParameter("pickup");
        // A missing or blank "pickup" selects the explicit pickup_* fields, while any non-blank
        // value, whatever it holds, selects the device location instead.
        if (pickup == null || StringsKt.isBlank(pickup)) {
            points.add(createAddressPoint(
                    uri.getQueryParameter("pickup_formatted_address"),
                    uri.getQueryParameter("pickup_title"),
                    uri.getQueryParameter("pickup_street"),
                    uri.getQueryParameter("pickup_street_number"),
                    uri.getQueryParameter("pickup_postal_code"),
                    uri.getQueryParameter("pickup_city"),
                    uri.getQueryParameter("pickup_country"),
                    uri.getQueryParameter("pickup_latitude"),
                    uri.getQueryParameter("pickup_longitude")));
        } else {
            points.add(createCurrentLocationPoint(context, location));
        }
        if (!points.isEmpty()) {
            Address firstAddress = (Address) CollectionsKt.firstOrNull(points);
            // The first slot is replaced by a copy that carries "meetPoint", and a null first
            // entry stays null.
            points.set(0, firstAddress != null ? Address.copy(firstAddress, uri.getQueryParameter("meetPoint"), null, null, null, null, null, 0, 536870655) : null);
        }

        String dropoff = uri.getQueryParameter("dropoff");
        // Same rule as the pickup end, using the dropoff_* fields.
        if (dropoff == null || StringsKt.isBlank(dropoff))
            points.add(createAddressPoint(
                    uri.getQueryParameter("dropoff_formatted_address"),
                    uri.getQueryParameter("dropoff_title"),
                    uri.getQueryParameter("dropoff_street"),
                    uri.getQueryParameter("dropoff_street_number"),
                    uri.getQueryParameter("dropoff_postal_code"),
                    uri.getQueryParameter("dropoff_city"),
                    uri.getQueryParameter("dropoff_country"),
                    uri.getQueryParameter("dropoff_latitude"),
                    uri.getQueryParameter("dropoff_longitude")));
        else
            points.add(createCurrentLocationPoint(context, location));
        ArrayList<Address> addressList = new ArrayList<>(CollectionsBuilder.collectionSizeOrDefault(points, 10));
        for (Address point : points) {
            // Null entries pass through unchanged, which keeps both route positions.
            addressList.add(point != null ? Address.copy(point, null, null, null, DeeplinkSource.Deeplink, null, null, 0, 520093695) : null);
        }
        return addressList;
    }

    /**
     * Returns null when a coordinate is present but is not a number, while an absent coordinate
     * becomes null inside the GeoLocation.
     */
    public static Address createAddressPoint(String formattedAddress, String title, String street, String streetNumber, String postalCode, String city, String country, String latitude, String longitude) {
        String address = null;

        if (formattedAddress != null && !StringsKt.isBlank(formattedAddress))
            address = formattedAddress;
        else {
            // Joins the non-blank address parts when no formatted address is given
            Iterable<String> fields = kotlin.collections.CollectionsKt.listOf(new String[]{title, street, streetNumber, postalCode, city, country});
            ArrayList<String> filledFields = new ArrayList<>();
            for (String field : fields) {
                if (field != null && !StringsKt.isBlank(field)) {
                    filledFields.add(field);
                }
            }
            address = CollectionsKt.joinToString(filledFields, ", ", "", "", -1, "...", null);
        }

        GeoLocation location;
        try {
            // Example: latitude "55.7" with longitude "x" throws NumberFormatException on the
            // second parse, so the whole point is returned as null.
            location = new GeoLocation(latitude != null ? Double.valueOf(Double.parseDouble(latitude)) : null,
                    longitude != null ? Double.valueOf(Double.parseDouble(longitude)) : null);
        } catch (NumberFormatException ex) {
            return null;
        }
        // The chosen address text fills two slots of the Address.
        return new Address(null, null, null, null, address, null,
                null, null, null, null, null, null, location,
                null, address, null, null, null, null, 536543215);
    }

    public static Address createCurrentLocationPoint(Context context, GeoPoint location) {
        // Labels the point with the localized my_location string and copies the coordinates into a
        // new GeoLocation.
        return location != null ? new Address(null, null, null, null, context.getString(R.string.my_location),
                null, null, null, null, null, null, null, new GeoLocation(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())),
                null, null, null, null, null, null, 536805359) : null;
    }
}
