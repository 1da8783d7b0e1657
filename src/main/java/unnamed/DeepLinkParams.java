/*
 * Reads route parameters from a deep-link Uri in one of two query-parameter layouts, chosen by
 * kind. Kind 0 uses long names such as date, tariff, refOrderId and startLatitude; every other
 * kind uses short names such as t, af, lf and tg. Each RouteSource getter switches on kind and
 * returns a query value as it is, or parsed to an Integer or Double. It gives null when a value is
 * missing, can't be parsed or doesn't exist in that layout. getRoutePoints builds a two-slot list
 * of start and end Address values marked as deep-link points.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DeepLinkParams extends RouteSource {
    /**
     * 0 selects the long parameter names and any other value the short ones; the constructor
     * stores uri the same way for every kind.
     */
    public final int kind;
    public final Uri uri;

    public DeepLinkParams(Uri uri, int i) {
        super();
        this.kind = i;
        switch (i) {
            case 1:
                this.uri = uri;
                break;
            default:
                this.uri = uri;
                break;
        }
    }

    @Override // unnamed.RouteSource
    public final String getDate() {
        int i = this.kind;
        Uri uri = this.uri;
        switch (i) {
            case 0:
                // Returned unparsed; null when the parameter is missing.
                return uri.getQueryParameter("date");
            default:
                // In the short layout the date and getTariff both read the same t parameter.
                return uri.getQueryParameter("t");
        }
    }

    @Override // unnamed.RouteSource
    public final String getRefOrderId() {
        // Referral ids exist only in the long layout; the short layout always answers null.
        switch (this.kind) {
            case 0:
                return this.uri.getQueryParameter("refOrderId");
            default:
                return null;
        }
    }

    @Override // unnamed.RouteSource
    public final String getRefOrgId() {
        switch (this.kind) {
            case 0:
                return this.uri.getQueryParameter("refOrgId");
            default:
                return null;
        }
    }

    @Override // unnamed.RouteSource
    public final ArrayList getRoutePoints() {
        int i = this.kind;
        int index = 0;
        Uri uri = this.uri;
        switch (i) {
            case 0: {
                ArrayList points = new ArrayList<>();
                String startLatitude = uri.getQueryParameter("startLatitude");
                String startLongitude;
                // The start point is built only when startLatitude and startLongitude are both
                // present and non-empty; otherwise slot 0 holds null.
                if (startLatitude != null && startLatitude.length() != 0
                        && (startLongitude = uri.getQueryParameter("startLongitude")) != null
                        && startLongitude.length() != 0) {
                    // The address name fills both the title and the addressName arguments.
                    String title = uri.getQueryParameter("startAddressName");
                    String addressName = uri.getQueryParameter("startAddressName");
                    String placeIdParam = uri.getQueryParameter("startPlaceId");
                    // A non-numeric place id such as abc becomes null and does not throw.
                    Integer placeId = placeIdParam != null ? StringsKt.toIntOrNull(placeIdParam) : null;
                    String placeName = uri.getQueryParameter("startPlaceName");
                    String latitude;
                    String longitude;
                    // Text that is not a number, for example 55,7, gives a null coordinate, but
                    // the point is still created.
                    GeoCoordinates coordinates = new GeoCoordinates(
                            (latitude = uri.getQueryParameter("startLatitude")) != null ? StringsKt.toDoubleOrNull(latitude) : null,
                            (longitude = uri.getQueryParameter("startLongitude")) != null ? StringsKt.toDoubleOrNull(longitude) : null);
                    // Only the start point carries a meet point; the end point passes null in that
                    // slot.
                    String meetPoint = uri.getQueryParameter("meetPoint");
                    points.add(DeepLinkPoint.create(null, null, null, null, null, null, meetPoint, placeId, null,
                            placeName, null, null, coordinates, null, addressName, null, null, null,
                            title, 268102911));
                } else {
                    // Keeping the slot means the end point still lands at index 1.
                    points.add(null);
                }
                String endLatitude = uri.getQueryParameter("endLatitude");
                String endLongitude;
                if (endLatitude != null && endLatitude.length() != 0
                        && (endLongitude = uri.getQueryParameter("endLongitude")) != null
                        && endLongitude.length() != 0) {
                    String title = uri.getQueryParameter("endAddressName");
                    String addressName = uri.getQueryParameter("endAddressName");
                    String placeIdParam = uri.getQueryParameter("endPlaceId");
                    Integer placeId = placeIdParam != null ? StringsKt.toIntOrNull(placeIdParam) : null;
                    String placeName = uri.getQueryParameter("endPlaceName");
                    String latitude;
                    String longitude;
                    GeoCoordinates coordinates = new GeoCoordinates(
                            (latitude = uri.getQueryParameter("endLatitude")) != null ? StringsKt.toDoubleOrNull(latitude) : null,
                            (longitude = uri.getQueryParameter("endLongitude")) != null ? StringsKt.toDoubleOrNull(longitude) : null);
                    points.add(DeepLinkPoint.create(null, null, null, null, null, null, null, placeId, null, placeName,
                            null, null, coordinates, null, addressName, null, null, null, title, 268103167));
                } else {
                    points.add(null);
                }
                // points is a collection, so the capacity is its size, 2.
                ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
                int size = points.size();
                while (index < size) {
                    Object item = points.get(index);
                    index++;
                    // The results of DeepLinkPoint.create are cast to Address, and each non-null
                    // point is copied through Address.withDefaults with PointSource.Deeplink; null
                    // slots stay null.
                    Address point = (Address) item;
                    result.add(point != null
                            ? Address.withDefaults(point, null, null, null, PointSource.Deeplink, null, null, 0, 520093695)
                            : null);
                }
                return result;
            }
            default: {
                ArrayList points = new ArrayList<>();
                String from = uri.getQueryParameter("af");
                // Short-layout start: af gives the address text and must be non-empty. lf holds
                // the coordinates, pf (or p if pf is missing) the place id, and mp (or meetPoint
                // if mp is missing) the meet point.
                if (from != null && from.length() != 0) {
                    Object parsed;
                    try {
                        Result.Companion companion = Result.Companion;
                        String location = uri.getQueryParameter("lf");
                        List parts;
                        if (location != null) {
                            // Splitting on commas: lf=37.61,55.75 gives first 37.61 and last
                            // 55.75, which become GeoCoordinates(55.75, 37.61). With no comma,
                            // first and last are the same part, so both coordinates get that one
                            // value.
                            parts = StringsKt.split(location, new String[]{","}, false, 0);
                        } else {
                            // Without lf both coordinates end up null, but the point is still
                            // added.
                            parts = null;
                        }
                        String firstPart;
                        Double first;
                        if (parts != null && (firstPart = (String) CollectionsKt.firstOrNull(parts)) != null) {
                            first = StringsKt.toDoubleOrNull(firstPart);
                        } else {
                            first = null;
                        }
                        String lastPart;
                        Double last;
                        if (parts != null && (lastPart = (String) CollectionsKt.lastOrNull(parts)) != null) {
                            last = StringsKt.toDoubleOrNull(lastPart);
                        } else {
                            last = null;
                        }
                        // the parameter lists longitude first, latitude last
                        parsed = new GeoCoordinates(last, first);
                    } catch (Throwable e) {
                        // Any Throwable from splitting or parsing becomes a Result failure, which
                        // the next line turns into null coordinates instead of rethrowing.
                        Result.Companion companion = Result.Companion;
                        parsed = ResultKt.createFailure(e);
                    }
                    GeoCoordinates coordinates = (GeoCoordinates) (parsed instanceof Result.Failure ? null : parsed);
                    String title = uri.getQueryParameter("af");
                    String addressName = uri.getQueryParameter("af");
                    String placeIdParam = uri.getQueryParameter("pf");
                    // pf wins over p. Since the end point also falls back to p, a single p value
                    // can give both ends the same place id.
                    if (placeIdParam == null) {
                        placeIdParam = uri.getQueryParameter("p");
                    }
                    Integer placeId = placeIdParam != null ? StringsKt.toIntOrNull(placeIdParam) : null;
                    String meetPointParam = uri.getQueryParameter("mp");
                    // An mp that is present, even empty, is used as it is; meetPoint is read only
                    // when mp is missing.
                    String meetPoint = meetPointParam == null ? uri.getQueryParameter("meetPoint") : meetPointParam;
                    points.add(DeepLinkPoint.create(null, null, null, null, title, null, meetPoint, placeId, null, null,
                            null, null, coordinates, null, addressName, null, null, null, null, 536542447));
                } else {
                    points.add(null);
                }
                String to = uri.getQueryParameter("at");
                // Short-layout end point, parsed like the start from at, lt and pt with the same p
                // fallback, but without a meet point.
                if (to != null && to.length() != 0) {
                    Object parsed;
                    try {
                        Result.Companion companion = Result.Companion;
                        String location = uri.getQueryParameter("lt");
                        List parts;
                        if (location != null) {
                            parts = StringsKt.split(location, new String[]{","}, false, 0);
                        } else {
                            parts = null;
                        }
                        String firstPart;
                        Double first;
                        if (parts != null && (firstPart = (String) CollectionsKt.firstOrNull(parts)) != null) {
                            first = StringsKt.toDoubleOrNull(firstPart);
                        } else {
                            first = null;
                        }
                        String lastPart;
                        Double last;
                        if (parts != null && (lastPart = (String) CollectionsKt.lastOrNull(parts)) != null) {
                            last = StringsKt.toDoubleOrNull(lastPart);
                        } else {
                            last = null;
                        }
                        // Same longitude-first order as the start point.
                        parsed = new GeoCoordinates(last, first);
                    } catch (Throwable e) {
                        Result.Companion companion = Result.Companion;
                        parsed = ResultKt.createFailure(e);
                    }
                    // A failed parse leaves the point without coordinates and does not drop it.
                    GeoCoordinates coordinates = (GeoCoordinates) (parsed instanceof Result.Failure ? null : parsed);
                    String title = uri.getQueryParameter("at");
                    String addressName = uri.getQueryParameter("at");
                    String placeIdParam = uri.getQueryParameter("pt");
                    if (placeIdParam == null) {
                        placeIdParam = uri.getQueryParameter("p");
                    }
                    Integer placeId = placeIdParam != null ? StringsKt.toIntOrNull(placeIdParam) : null;
                    points.add(DeepLinkPoint.create(null, null, null, null, title, null, null, placeId, null, null, null,
                            null, coordinates, null, addressName, null, null, null, null, 536542703));
                } else {
                    points.add(null);
                }
                ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
                int size = points.size();
                while (index < size) {
                    Object item = points.get(index);
                    index++;
                    Address point = (Address) item;
                    result.add(point != null
                            ? Address.withDefaults(point, null, null, null, PointSource.Deeplink, null, null, 0, 520093695)
                            : null);
                }
                return result;
            }
        }
    }

    @Override // unnamed.RouteSource
    public final Integer getTariff() {
        int i = this.kind;
        Uri uri = this.uri;
        Integer num = null;
        switch (i) {
            case 0:
                // A missing parameter or non-integer text such as abc yields null.
                String queryParameter = uri.getQueryParameter("tariff");
                if (queryParameter != null) {
                    num = StringsKt.toIntOrNull(queryParameter);
                    break;
                }
                break;
            default:
                // This is the same t parameter that getDate returns for this layout.
                String queryParameter2 = uri.getQueryParameter("t");
                if (queryParameter2 != null) {
                    num = StringsKt.toIntOrNull(queryParameter2);
                    break;
                }
                break;
        }
        return num;
    }

    @Override // unnamed.RouteSource
    public final String getTariffGroup() {
        // The tariff group exists only in the short layout, as tg.
        switch (this.kind) {
            case 0:
                return null;
            default:
                return this.uri.getQueryParameter("tg");
        }
    }
}
