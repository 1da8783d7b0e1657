/*
 * Part of the backend stand-in (BackendServer): the state kept in memory (sign-in codes, sessions,
 * profiles, orders, chats, tickets, cards, wallet, debts, inbox) and the answer to each method and
 * path the app's request classes name. Orders move on by time as a plain dispatch stand-in:
 * NEW -> DRIVER_SET (driver found, arriving) -> DRIVER_WAIT (arrived) -> DOING (in ride) -> CLOSED_OK,
 * one step every backend.step.ms (default 20 s); a cancellation closes one as CLOSED_CANCEL.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Json.obj;

final class BackendState {

    private static final String[] STAGES = {"NEW", "DRIVER_SET", "DRIVER_WAIT", "DOING", "CLOSED_OK"};
    private static final String[] STAGE_TEXT = {"Looking for a car", "Driver found, on the way", "Driver is waiting",
            "In ride", "Trip finished"};

    private final JsonObject data;
    private final long step = Long.getLong("backend.step.ms", 20_000L);
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, Integer> attempts = new LinkedHashMap<>();
    private final Map<String, String> pendingKeys = new LinkedHashMap<>();
    private final Map<String, User> sessions = new LinkedHashMap<>();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private long nextId = 1000;

    BackendState(JsonObject data) {
        this.data = data;
    }

    static JsonObject loadData() throws IOException {
        Path file = Paths.get(System.getProperty("backend.data", "stubs/backend/backend-data.json"));
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static final class User {
        String phone;
        String authKey;
        long id;
        int cityId = 1;
        JsonObject profile = new JsonObject();
        double wallet;
        double discount;
        final List<String> promos = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        long defaultCard;
        final List<JsonObject> debts = new ArrayList<>();
        final List<JsonObject> inbox = new ArrayList<>();
        final List<JsonObject> favorites = new ArrayList<>();
        final List<JsonObject> livechat = new ArrayList<>();
        final Map<Long, List<JsonObject>> tickets = new LinkedHashMap<>();
        final Map<Long, JsonObject> ticketInfo = new LinkedHashMap<>();
        // the rider's delivery order (api/v1/delivery/start) and confirmed identity (api/v1/identity/cpf).
        JsonObject delivery;
        String cpf;
        String birthDate;
        final List<JsonObject> emergencyContacts = new ArrayList<>();
        // the own account's movements (AccountMovementDto), newest first.
        final List<JsonObject> movements = new ArrayList<>();
        // The rider's first sign-in is answered (its Hello carried the onboarding).
        boolean signedIn;
    }

    static final class Order {
        long id;
        String uid;
        User user;
        JsonObject tariff;
        List<double[]> points;
        double km;
        double minutes;
        double price;
        String payment;
        String type = "now";
        long created;
        long extraWait;
        boolean riderComing;
        String cancelCode;
        boolean settled;
        JsonObject review;
        JsonObject driver;
        final List<JsonObject> chat = new ArrayList<>();
        List<JsonObject> addresses = new ArrayList<>(); // the route's addresses as the app sent them
        String base; // the host the order was placed at (the driver's photo address)
    }

    synchronized String codeFor(String phone) {
        return codes.get(digits(phone));
    }

    JsonObject host(String base) {
        return obj("baseUrl", base, "publicUrl", base, "siteBase", base);
    }

    /** What the app reported on api/v1/push/event, api/v1/device/info and api/v1/install/referrer. */
    final List<JsonObject> reports = new ArrayList<>();

    // ---- api/... paths

    synchronized Object api(BackendServer.Call c, String[] s) {
        String p = String.join("/", s);
        Matcher m;
        if ((m = match("api/v1/auth/([^/]+)/request", p)) != null) return authRequest(c, m.group(1));
        if ((m = match("api/v1/auth/([^/]+)/confirm", p)) != null && !m.group(1).equals("mobileid")) {
            return authConfirm(c, m.group(1));
        }
        if (p.equals("api/v1/auth/key")) return authKey(c);
        if (p.equals("api/v1/auth/types")) return authTypes(c);
        if (p.equals("api/v1/tickets/types")) return data.get("ticketTypes"); // the support ticket types offered
        // the promo programme screens (PremiumProgramViewModel, PremiumDetailsActivity, hidden activation).
        if (p.equals("api/v1/promo/programs")) return promoPrograms();
        if ((m = match("api/v1/promo/programs/(\\d+)", p)) != null) return promoProgram(Integer.parseInt(m.group(1)));
        if ((m = match("api/v1/promo/programs/(\\d+)/activate", p)) != null) {
            int id = Integer.parseInt(m.group(1));
            return withUser(c, u -> promoProgram(id) instanceof JsonObject ? usePromo(u, promoCode(id)) : promoProgram(id));
        }
        if (p.equals("api/v1/promo/activate")) return withUser(c, u -> applyPromo(c, u));
        if (p.equals("api/v1/accounts")) return withUser(c, u -> accounts(u));
        if ((m = match("api/v1/accounts/(\\d+)/movements", p)) != null) { int id = Integer.parseInt(m.group(1)); return withUser(c, u -> movements(u, id)); }
        if (p.equals("api/v1/push/event") || p.equals("api/v1/device/info") || p.equals("api/v1/install/referrer")) {
            // Push statuses, device facts and the install referrer the app reports: kept in the order they came.
            reports.add(obj("path", p, "body", c.body));
            if (p.equals("api/v1/push/event") && "Shown".equals(c.arg("status"))) markInboxRead(c.arg("id"));
            return Json.ok("Received " + reports.size());
        }
        if (p.equals("api/v1/auth/outgoingcall") || p.equals("api/v1/auth/mobileid/confirm")) {
            // No phone network here: an outgoing call or Mobile ID can't confirm a number.
            return new BackendServer.Status(409, obj("ResultCode", "Unavailable", "AuthKey", null,
                    "Phone", c.arg("phone")));
        }
        if ((m = match("api/[^/]+/v2/order/([^/]+)/price/calculate", p)) != null) return calculate(c, m.group(1));
        if (match("api/[^/]+/v1/order/price/calculate-for-carriers", p) != null) return calculateAll(c);
        if ((m = match("api/v1/order/(\\d+)/cancel/actions", p)) != null) return cancelActions(c, Long.parseLong(m.group(1)));
        if ((m = match("api/v1/client/order-chat/(\\d+)/message/send", p)) != null) {
            return orderChatSend(c, Long.parseLong(m.group(1)));
        }
        if ((m = match("api/v1/client/order-chat/(\\d+)/messages", p)) != null) return orderChat(c, Long.parseLong(m.group(1)));
        if (p.equals("api/v1/client/order-chat/messages/read")) return orderChatRead(c);
        if ((m = match("api/v1/client/order-chat/(\\d+)/call", p)) != null) return orderChatCall(c, Long.parseLong(m.group(1)));
        if (p.equals("api/v1/livechats/messages")) {
            return withUser(c, u -> c.method.equals("GET") ? livechatList(c, u) : livechatSend(c, u));
        }
        if (p.equals("api/v1/livechats/messages/unread")) return withUser(c, u -> livechatUnread(u));
        if (p.equals("api/v1/livechats/operator/messages")) return withUser(c, u -> livechatOperator(c, u));
        if (p.equals("api/v1/client/chat/settings")) return withUser(c, u -> chatSettings(u));
        if (p.equals("api/v1/chat/updates")) return withUser(c, u -> chatUpdates(c, u));
        if (p.equals("api/v1/accounts/replenishment")) return replenishment(c);
        // the rider's system parameters (the app's UserConfigSource): every key the app reads from it, from the data file.
        if (p.equals("api/v1/config/user")) return withUser(c, u -> data.get("userConfig"));
        if ((m = match("api/[^/]+/v1/ticket/(\\d+)/messages", p)) != null) {
            long ticket = Long.parseLong(m.group(1));
            return withUser(c, u -> ticketMessages(c, u, ticket));
        }
        if (match("api/[^/]*/v1/account/debt/orders", p) != null) return debts(c); // the version segment is empty where the manifest names none
        if (p.equals("api/v1/account/debt/info")) return withUser(c, u -> debtInfo(u));
        if (p.equals("api/v1/carriers/prices")) return carrierPrices(c);
        if ((m = match("api/v1/addresses/([-\\d.]+),([-\\d.]+)(/_me)?", p)) != null) {
            return nearest(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
        }
        if ((m = match("api/v1/shared-intercity/order/(\\d+)/enter", p)) != null) return enterJoint(c, Long.parseLong(m.group(1)));
        // the quick-address delivery steps and the CPF screen's submit (paths of our own).
        if (p.equals("api/v1/delivery/start")) return withUser(c, u -> deliveryStart(u));
        if (p.equals("api/v1/delivery/route")) return withUser(c, u -> deliveryRoute(c, u));
        if (p.equals("api/v1/cards/form")) return "<!DOCTYPE html><html><body><form method=\"post\" action=\"" + c.base
                + "Services/Public.svc/AddBankCard?authKey=" + c.arg("AuthKey") + "\"><input name=\"number\"><button>Add the card</button></form></body></html>";
        if ((m = match("api/v1/delivery/page/(\\d+)", p)) != null) return deliveryPage(Long.parseLong(m.group(1)));
        if (p.equals("api/v1/identity/cpf")) return withUser(c, u -> submitCpf(c, u));
        if (p.equals("api/v1/identity/flags")) return withUser(c, u -> identityFlags(u)); // the card binding's identity check
        // the rider's emergency contacts (EmergencyPhonesViewModel, our own path).
        if (p.equals("api/v1/emergency-contacts")) return withUser(c, u -> emergencyContacts(c, u));
        if (p.equals("api/v1/joint-trips/search")) return jointSearch(c);
        if (p.equals("api/v1/joint-trips/count")) return jointCount(c);
        if ((m = match("api/v1/order/(\\d+)/call-types", p)) != null) return callTypes(c, Long.parseLong(m.group(1)));
        if ((m = match("api/v1/joint-trips/(\\d+)", p)) != null) return jointTrip(Long.parseLong(m.group(1)));
        if ((m = match("api/v1/drivers/([^/]+)/photo", p)) != null) return driverPhoto(m.group(1));
        return new BackendServer.Status(404, Json.error("Unknown path " + p));
    }

    // ---- Services/Public.svc/<Method>

    synchronized Object method(BackendServer.Call c, String name) {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "hello": return hello(c);
            case "getappupdate": return appUpdate(c.arg("version"));
            case "getconfig": return config(c);
            case "getcities": return data.get("countries");
            case "getcurrentuser": return withUser(c, u -> profile(u));
            case "updateprofile": return withUser(c, u -> updateProfile(c, u));
            case "deleteprofile": return withUser(c, u -> deleteProfile(u));
            case "gettariffs": return tariffGroups(c);
            case "gettariffdescription": return tariffDescription(c);
            case "searchpoi": return search(c);
            case "meetpoints": return meetPoints(c);
            case "placeanorder":
            case "placeanorderwithoffer": return withUser(c, u -> placeOrder(c, u));
            case "getorder":
            case "getorderstatus": return withOrder(c, o -> status(o));
            case "getorders": return withUser(c, u -> orderList(u, false));
            case "getarchivedorders": return withUser(c, u -> obj("Orders", orderList(u, true),
                    "SharedIntercityOrders", new JsonArray(), "LastChanges", new JsonObject())); // the app's TripsResponse reads LastChanges as an object (LastChangesData)
            case "cancelorder": return withOrder(c, o -> cancel(o, reason(c.arg("cancelType", "Code", "reason"))));
            case "addwaittime": return withOrder(c, o -> addWait(o));
            case "waitme": return withOrder(c, o -> riderComing(o));
            case "savereview": return withOrder(c, o -> review(c, o));
            case "gettemplates": return withUser(c, u -> Json.arr(u.favorites));
            case "templateadd": return withUser(c, u -> addFavorite(c, u));
            case "templatedel": return withUser(c, u -> deleteFavorites(c, u));
            case "sendticketpost": return withUser(c, u -> ticketPost(c, u));
            case "gettickets": return withUser(c, u -> obj("Success", true, "Tickets", ticketList(u, c.argLong(-1, "orderId", "OrderId"))));
            case "getaccounts": return withUser(c, u -> accounts(u));
            case "addbankcard": return withUser(c, u -> addCard(c, u));
            case "setdefaultbankcard": return withUser(c, u -> setDefaultCard(c, u));
            case "removebinding": return withUser(c, u -> removeCard(c, u));
            case "createpayment": return withUser(c, u -> topUp(c, u));
            case "getinbox": return withUser(c, u -> Json.arr(u.inbox));
            case "applypromo": return withUser(c, u -> applyPromo(c, u));
            case "placecheck": return placeCheck(c);
            case "orderedit": return withOrder(c, o -> editOrder(c, o));
            case "changeordertype": return withOrder(c, o -> {
                o.type = String.valueOf(c.arg("type"));
                return Json.ok("Order type is " + o.type);
            });
            default: return new BackendServer.Status(404, Json.error("Unknown method " + name));
        }
    }

    private interface UserCall {
        Object answer(User u);
    }

    private interface OrderCall {
        Object answer(Order o);
    }

    /** The signed-in rider: the auth key the app sends in a header, the query or the body. */
    private User user(BackendServer.Call c) {
        String key = c.arg("AuthKey", "X-Auth-Key", "Authorization", "token");
        if (key == null) return null;
        return sessions.get(key.replaceFirst("(?i)^Bearer\\s+", ""));
    }

    private Object withUser(BackendServer.Call c, UserCall call) {
        User u = user(c);
        return u == null ? new BackendServer.Status(401, Json.error("Not signed in")) : call.answer(u);
    }

    private Object withOrder(BackendServer.Call c, OrderCall call) {
        User u = user(c);
        if (u == null) return new BackendServer.Status(401, Json.error("Not signed in"));
        Order o = orders.get(c.argLong(-1, "orderId", "OrderId", "id", "ID"));
        if (o == null || o.user != u) return new BackendServer.Status(404, Json.error("No such order"));
        return call.answer(o);
    }

    // ---- sign-in

    /** Asks for a code (OrderParamsResponseDto); the key the session will stand under is issued with it. */
    private Object authRequest(BackendServer.Call c, String type) {
        String phone = digits(c.arg("phone"));
        if (phone.length() < 10) {
            return new BackendServer.Status(400, obj("IsConfirmed", false, "IsRequired", true, "Status", "InvalidPhone",
                    "Message", "Phone number is not valid"));
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10_000));
        codes.put(phone, code);
        attempts.put(phone, 3);
        String key = UUID.randomUUID().toString().replace("-", "");
        pendingKeys.put(key, phone);
        return obj("IsConfirmed", false, "IsRequired", true, "Status", "Sent", "Attempts", 3, "Timeout", 60,
                "Message", "A code has been sent by " + type + " to +" + phone, "Title", null, "Url", null,
                "Text", "", "AuthKey", key, "CodeLength", code.length());
    }

    /**
     * Checks a code (ConfirmAuthCodeResponseDto: Success, ResetTimer, Message). A right code opens a
     * session under the auth key the app sends (or the one issued with the code); three wrong ones
     * drop the code, and ResetTimer tells the app to ask for a new one.
     */
    private Object authConfirm(BackendServer.Call c, String type) {
        String phone = digits(c.arg("phone"));
        String sent = codes.get(phone);
        String code = c.arg("code");
        if (sent == null) return obj("Success", false, "ResetTimer", true, "Message", "Ask for a new code");
        if (code == null || !sent.equals(code.trim())) {
            int left = attempts.merge(phone, -1, Integer::sum);
            if (left <= 0) codes.remove(phone);
            return obj("Success", false, "ResetTimer", left <= 0,
                    "Message", left <= 0 ? "The code is wrong; ask for a new one" : "The code is wrong");
        }
        codes.remove(phone);
        User u = usersByPhone.computeIfAbsent(phone, this::newUser);
        String key = c.arg("authKey");
        if (key == null || key.isBlank()) {
            key = null;
            for (Map.Entry<String, String> e : pendingKeys.entrySet()) if (e.getValue().equals(phone)) key = e.getKey();
            if (key == null) key = UUID.randomUUID().toString().replace("-", "");
        }
        pendingKeys.values().removeIf(phone::equals);
        if (u.authKey != null) sessions.remove(u.authKey);
        u.authKey = key;
        sessions.put(key, u);
        String city = c.arg("city");
        if (city != null && city.matches("\\d+")) u.cityId = Integer.parseInt(city);
        return obj("Success", true, "ResetTimer", false, "Message", "Signed in as +" + phone);
    }

    /** The session an auth key stands for (AuthKeyResponseDto: ResultCode, AuthKey). */
    private Object authKey(BackendServer.Call c) {
        String key = String.valueOf(c.arg("authKey"));
        User u = sessions.get(key);
        if (u != null) return obj("ResultCode", "OK", "AuthKey", u.authKey);
        if (pendingKeys.containsKey(key)) return obj("ResultCode", "NotConfirmed", "AuthKey", key);
        return new BackendServer.Status(401, obj("ResultCode", "Unauthorized", "AuthKey", null));
    }

    private User newUser(String phone) {
        User u = new User();
        u.phone = phone;
        u.id = ++nextId;
        u.profile = obj("FirstName", "", "LastName", "", "MiddleName", "", "Email", "", "Phone", "+" + phone);
        return u;
    }

    private Object hello(BackendServer.Call c) {
        User u = user(c);
        if (u == null) {
            String phone = digits(c.arg("phone", "Phone"));
            User byPhone = usersByPhone.get(phone);
            String key = c.arg("authKey", "AuthKey");
            if (byPhone != null && byPhone.authKey != null && byPhone.authKey.equals(key)) u = byPhone;
        }
        if (u == null) return new BackendServer.Status(401, obj("Success", false, "Message", "Not signed in"));
        long cityId = c.argLong(u.cityId, "cityId", "CityId", "city");
        if (city(cityId) != null) u.cityId = (int) cityId;
        JsonObject answer = profile(u);
        answer.addProperty("AuthKey", u.authKey);
        answer.addProperty("IdPhone", u.id);
        answer.add("City", city(u.cityId));
        // the rider's city as the app keeps it in the session (LoginResponseDto.Location, a UserLocation).
        JsonObject city = city(u.cityId);
        answer.add("Location", obj("datacenterGuid", "", "id", u.cityId, "placeId", u.cityId, "name", city.get("Name"), "lat", city.get("Lat"), "lon", city.get("Lon")));
        answer.addProperty("CurrencyCode", data.get("currency").getAsString());
        // the call centre's phone (the menu's "order through the operator" row calls it).
        answer.addProperty("CallCentre", data.get("callCentre").getAsString());
        answer.addProperty("LoginHost", c.base);
        // The app keeps the auth key of a Hello answer only with host checking on (HelloSender).
        answer.addProperty("HostCheckEnabled", true);
        // the tariff cards' info icon, which opens the tariff's description (LoginResponseDto.tariffInfoEnabled).
        answer.addProperty("TariffInfoEnabled", true);
        answer.add("Orders", orderList(u, false));
        // The profile fields the data requires (requiredProfile) that the rider's profile lacks: UpdateProfile keeps each
        // under its Type (the app's form keys), so a new rider is asked for them, and once saved no more.
        JsonArray required = new JsonArray();
        for (JsonElement f : data.has("requiredProfile") ? data.getAsJsonArray("requiredProfile") : new JsonArray()) {
            JsonElement have = u.profile.get(f.getAsJsonObject().get("Type").getAsString());
            if (have == null || !have.isJsonPrimitive() || have.getAsString().isBlank()) required.add(f);
        }
        answer.add("ProfileRequiredFields", required);
        // A new rider's first sign-in (the Hello that ends a sign-in; not a start's, a push's or a city change's): the
        // onboarding still to show (LoginResponseDto.Onboarding), its page's type from the data.
        if (!u.signedIn && List.of("manual", "mobile_id", "cached_auth").contains(c.arg("reason"))) {
            answer.add("Onboarding", obj("Type", data.get("onboarding").getAsString(), "Step", "Pending"));
            u.signedIn = true;
        }
        return answer;
    }

    /** The update offer (AppUpdateResponseDto) for an app older than appUpdate.minVersion; an empty answer offers none. */
    private JsonObject appUpdate(String version) {
        JsonObject offer = data.getAsJsonObject("appUpdate").deepCopy();
        String[] have = String.valueOf(version).split("\\."), min = offer.remove("minVersion").getAsString().split("\\.");
        for (int i = 0; i < min.length; i++) {
            int a = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0, b = Integer.parseInt(min[i]);
            if (a != b) return a < b ? offer : new JsonObject();
        }
        return new JsonObject();
    }

    /** The lowest app version that needs no update (appUpdate.minVersion). */
    synchronized void setMinVersion(String version) {
        data.getAsJsonObject("appUpdate").addProperty("minVersion", version);
    }

    /** whether the update offer may be skipped (appUpdate.canSkip). */
    synchronized void setCanSkip(boolean canSkip) {
        data.getAsJsonObject("appUpdate").addProperty("canSkip", canSkip);
    }

    private JsonObject config(BackendServer.Call c) {
        JsonArray tariffIds = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("tariffs")) tariffIds.add(t.getAsJsonObject().get("Id"));
        JsonObject answer = obj("CurrencyCode", data.get("currency").getAsString(), "Tariffs", tariffIds,
                "OrderStatusRequestPeriod", Math.max(1, step / 4000), "SiteBase", c.base);
        // the app's settings (Collector.Settings): the default locale is the first country's.
        JsonObject country = data.getAsJsonArray("countries").get(0).getAsJsonObject();
        String locale = country.get("Locale").getAsString();
        JsonObject defaultLocale = obj("name", locale, "serverCode", locale, "languageCode", locale, "countryCode", country.get("CountryCode").getAsString());
        // the arrival countdown's threshold in minutes and the review's reasons.
        answer.add("Settings", obj("defaultLocale", defaultLocale, "locales", Json.arr(List.of(defaultLocale)), "suggestedLocales", new JsonArray(),
                "arrivalDriverTimeLimit", 2,
                "suggestAddress", obj("accuracy", 100, "minDistance", 50, "maxAgeSeconds", 300), // the pick-up from the rider's place
                "likeReasons", Json.arr(List.of(obj("key", "clean", "value", "Clean car"), obj("key", "polite", "value", "Polite driver"))),
                "dislikeReasons", Json.arr(List.of(obj("key", "late", "value", "Driver was late"), obj("key", "route", "value", "Wrong route")))));
        return answer;
    }

    private JsonObject profile(User u) {
        JsonObject p = u.profile.deepCopy();
        p.addProperty("Phone", "+" + u.phone);
        p.addProperty("CityId", u.cityId);
        p.addProperty("Balance", u.wallet);
        return p;
    }

    private Object updateProfile(BackendServer.Call c, User u) {
        if (c.body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().entrySet()) {
                if (!e.getKey().matches("(?i)phone|authkey|token")) u.profile.add(e.getKey(), e.getValue());
            }
        }
        JsonObject answer = Json.ok("Profile saved");
        answer.add("Profile", profile(u));
        return answer;
    }

    /** the rider's account goes, with every session signed in to it; the phone may sign up again. */
    private Object deleteProfile(User u) {
        usersByPhone.values().remove(u);
        sessions.values().removeIf(s -> s == u);
        return Json.ok("Profile deleted");
    }

    // ---- cities, tariffs, addresses, price

    private JsonObject city(long id) {
        for (JsonElement country : data.getAsJsonArray("countries")) {
            for (JsonElement city : country.getAsJsonObject().getAsJsonArray("Cities")) {
                if (city.getAsJsonObject().get("ID").getAsLong() == id) return city.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject tariff(long id) {
        for (JsonElement t : data.getAsJsonArray("tariffs")) {
            if (t.getAsJsonObject().get("Id").getAsLong() == id) return t.getAsJsonObject();
        }
        return data.getAsJsonArray("tariffs").get(0).getAsJsonObject();
    }

    private Object tariffDescription(BackendServer.Call c) {
        JsonObject t = tariff(c.argLong(1, "classId"));
        return String.format(Locale.ROOT, "%s: %s base fare, %s per km, %s per minute, minimum %s %s",
                t.get("Name").getAsString(), t.get("BaseFare"), t.get("PerKm"), t.get("PerMin"), t.get("MinPrice"),
                data.get("currency").getAsString());
    }

    private JsonArray search(BackendServer.Call c) {
        String query = String.valueOf(c.arg("query")).toLowerCase(Locale.ROOT).trim();
        String kind = c.arg("poiCategory");
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            String text = (a.get("Name").getAsString() + " " + a.get("Street").getAsString() + " "
                    + a.get("House").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : query.split("[\\s,]+")) {
                if (!word.isEmpty() && !query.equals("null") && !text.contains(word)) all = false;
            }
            if (kind != null && !kind.equals(String.valueOf(a.has("Kind") ? a.get("Kind").getAsString() : null))) all = false;
            if (all) found.add(address(a));
        }
        return found;
    }

    private JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            double km = km(lat, lon, a.get("Lat").getAsDouble(), a.get("Lon").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = a;
            }
        }
        JsonObject answer = address(best);
        answer.addProperty("Distance", Math.round(bestKm * 1000));
        return answer;
    }

    /** MeetPoints (the app's own path, PointUseCase): the meet points of the place at lat/lng (within 300 m), as its data lists them. */
    private JsonArray meetPoints(BackendServer.Call c) {
        JsonObject place = nearest(Double.parseDouble(c.arg("lat")), Double.parseDouble(c.arg("lng")));
        JsonObject a = null;
        for (JsonElement e : data.getAsJsonArray("addresses")) if (e.getAsJsonObject().get("Id").equals(place.get("Id"))) a = e.getAsJsonObject();
        return place.get("Distance").getAsLong() <= 300 && a.has("MeetPoints") ? a.getAsJsonArray("MeetPoints") : new JsonArray();
    }

    private JsonObject address(JsonObject a) {
        JsonObject city = city(a.get("CityId").getAsLong());
        String street = a.get("Street").getAsString();
        String house = a.get("House").getAsString();
        return obj("Id", a.get("Id"), "PlaceId", a.get("Id"), "Name", a.get("Name").getAsString().isEmpty() ? null : a.get("Name"), "Street", street, "House", house,
                "City", city == null ? "" : city.get("Name").getAsString(), "CityId", a.get("CityId"),
                "Address", house.isEmpty() ? street : street + ", " + house,
                "Lat", a.get("Lat"), "Lon", a.get("Lon"), "Kind", a.has("Kind") ? a.get("Kind") : null);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** km by road (1.3 times the straight line), minutes at 25 km/h, and the tariff's price. */
    private static double[] price(JsonObject t, List<double[]> route) {
        double km = 0;
        for (int i = 1; i < route.size(); i++) {
            km += km(route.get(i - 1)[0], route.get(i - 1)[1], route.get(i)[0], route.get(i)[1]) * 1.3;
        }
        double minutes = km / 25 * 60;
        double price = t.get("BaseFare").getAsDouble() + t.get("PerKm").getAsDouble() * km
                + t.get("PerMin").getAsDouble() * minutes;
        return new double[]{km, minutes, Math.round(Math.max(price, t.get("MinPrice").getAsDouble()))};
    }

    private Object calculate(BackendServer.Call c, String idSegment) {
        List<double[]> route = route(c);
        if (route.size() < 2) return new BackendServer.Status(400, Json.error("The route needs two points"));
        JsonObject t = tariff(tariffId(c, idSegment.matches("\\d+") ? Long.parseLong(idSegment) : 1));
        return calculation(t, route, options(c, t));
    }

    private JsonObject calculation(JsonObject t, List<double[]> route) {
        return calculation(t, route, new JsonArray());
    }

    private JsonObject calculation(JsonObject t, List<double[]> route, JsonArray options) {
        double[] p = price(t, route);
        double total = p[2] + optionsPrice(options); // the fare and the chosen options (tariffServices' prices)
        String currency = data.get("currency").getAsString();
        long feed = 3 + (t.get("Id").getAsLong() * 2);
        JsonObject answer = obj("TypeId", t.get("Id"), "CurrencyCode", currency, "Price", total,
                "PriceString", String.format(Locale.ROOT, "%.0f %s", total, currency), "PriceSubtitle", t.get("Name"),
                "FeedTime", feed + " min", "FeedTimeValue", feed, "FeedTimeUnit", "min", "Time", Math.round(p[1] * 60),
                "OrderDistance", Math.round(p[0] * 10) / 10.0, "RouteTrack", polyline(route)); // an encoded polyline, as the order map decodes it; Time in seconds (formatDuration)
        answer.add("PriceDetails", priceDetails(t, p, currency));
        for (JsonElement o : options) answer.getAsJsonArray("PriceDetails").add(obj("Title", o.getAsJsonObject().get("Name"),
                "Value", String.format(Locale.ROOT, "%.0f %s", o.getAsJsonObject().get("Price").getAsDouble(), currency)));
        // a trip that comes to less than the tariff's minimum price is charged the minimum; the answer's
        // CalculationWarning says so (its button and its details page).
        double fare = t.get("BaseFare").getAsDouble() + t.get("PerKm").getAsDouble() * p[0] + t.get("PerMin").getAsDouble() * p[1];
        if (fare < t.get("MinPrice").getAsDouble()) {
            answer.add("CalculationWarning", obj("ButtonName", "Minimum price", "DetailsHeader", "Minimum price",
                    "DetailsContent", String.format(Locale.ROOT, "<p>This trip comes to %.0f %s, less than the %s tariff's minimum price:"
                            + " %.0f %s is charged.</p>", fare, currency, t.get("Name").getAsString(), p[2], currency)));
        }
        return answer;
    }

    private Object calculateAll(BackendServer.Call c) {
        List<double[]> route = route(c);
        if (route.size() < 2) return new BackendServer.Status(400, Json.error("The route needs two points"));
        JsonArray all = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("tariffs")) all.add(calculation(t.getAsJsonObject(), route));
        return all;
    }

    /**
     * The route the app sent: the flat start/end fields of its order and template params (with the
     * middle points as <points> XML in additionalPoints), else every lat/lon pair in the body.
     */
    private static List<double[]> route(BackendServer.Call c) {
        List<double[]> route = new ArrayList<>();
        String startLat = c.arg("startLatitude");
        if (startLat == null) return Json.points(c.body);
        addPoint(route, startLat, c.arg("startLongitude"));
        String middle = c.arg("additionalPoints");
        if (middle != null) {
            Matcher m = Pattern.compile("<latitude>([^<]*)</latitude>\\s*<longitude>([^<]*)</longitude>").matcher(middle);
            while (m.find()) addPoint(route, m.group(1), m.group(2));
        }
        addPoint(route, c.arg("endLatitude"), c.arg("endLongitude"));
        return route;
    }

    private static void addPoint(List<double[]> route, String lat, String lon) {
        try {
            route.add(new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim())});
        } catch (RuntimeException ignored) {
            // a point without coordinates (an address by name only) is left out of the distance
        }
    }

    /** The first tariff id among the fields the app names it by. */
    private static long tariffId(BackendServer.Call c, long fallback) {
        String v = c.arg("TariffId", "tariffId", "ClassId", "classId", "TypeId", "tariffs", "Tariffs", "tariffTypes"); // tariffTypes (OrderData.toRequest)
        Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(v));
        return m.find() ? Long.parseLong(m.group()) : fallback;
    }

    /** The options the app sent ("options": id, value) that tariff t offers (tariffServices), each with a value. */
    private JsonArray options(BackendServer.Call c, JsonObject t) {
        JsonArray chosen = new JsonArray();
        JsonElement sent = Json.find(c.body, "options");
        if (sent == null || !sent.isJsonArray()) return chosen;
        JsonArray offered = tariffServices(t.get("Id").getAsLong());
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonElement id = e.isJsonObject() ? Json.find(e, "id") : null, value = e.isJsonObject() ? Json.find(e, "value") : null;
            if (id == null || value == null || value.isJsonNull() || value.getAsString().isBlank()) continue;
            for (JsonElement o : offered) if (o.getAsJsonObject().get("Id").getAsString().equals(id.getAsString())) chosen.add(o);
        }
        return chosen;
    }

    private static double optionsPrice(JsonArray options) {
        double sum = 0;
        for (JsonElement o : options) sum += o.getAsJsonObject().get("Price").getAsDouble();
        return sum;
    }

    private static JsonArray track(List<double[]> route) {
        JsonArray track = new JsonArray();
        for (double[] p : route) track.add(obj("Lat", p[0], "Lon", p[1]));
        return track;
    }

    /** The route as an encoded polyline (precision 5): straight legs between its points. */
    private static String polyline(List<double[]> route) {
        List<org.maplibre.geojson.Point> points = new ArrayList<>();
        for (double[] p : route) points.add(org.maplibre.geojson.Point.fromLngLat(p[1], p[0]));
        return org.maplibre.geojson.utils.PolylineUtils.encode(points, 5);
    }

    /** The route's points as the app reads them back (RoutePoint: its address under pointData), else the bare track. */
    private static JsonArray track(Order o) {
        if (o.addresses.isEmpty()) return track(o.points);
        JsonArray track = new JsonArray();
        for (JsonObject a : o.addresses) track.add(obj("pointData", a));
        return track;
    }

    /** The addresses of the route the app sent (its body's "route" list). */
    private static List<JsonObject> addresses(BackendServer.Call c) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement route = Json.find(c.body, "route");
        if (route != null && route.isJsonArray()) for (JsonElement a : route.getAsJsonArray()) if (a.isJsonObject()) list.add(a.getAsJsonObject());
        return list;
    }

    // ---- orders

    private Object placeOrder(BackendServer.Call c, User u) {
        List<double[]> route = route(c);
        if (route.size() < 1) return new BackendServer.Status(400, Json.error("The order has no address"));
        Order o = new Order();
        o.id = ++nextId;
        o.uid = UUID.randomUUID().toString();
        o.user = u;
        o.points = route;
        o.addresses = addresses(c);
        o.base = c.base;
        o.tariff = tariff(tariffId(c, 1));
        double[] p = price(o.tariff, route.size() > 1 ? route : List.of(route.get(0), route.get(0)));
        o.km = p[0];
        o.minutes = p[1];
        o.price = Math.max(0, p[2] + optionsPrice(options(c, o.tariff)) - u.discount);
        u.discount = 0;
        o.payment = java.util.Objects.toString(c.arg("paymentType", "Payment", "account"), "");
        o.created = System.currentTimeMillis();
        JsonArray drivers = data.getAsJsonArray("drivers");
        o.driver = drivers.get((int) (o.id % drivers.size())).getAsJsonObject();
        orders.put(o.id, o);
        return obj("ID", o.id, "UID", o.uid, "Success", true, "Message", "Order placed", "Error", null);
    }

    private int stage(Order o) {
        long t = System.currentTimeMillis() - o.created;
        if (t < step) return 0;
        if (t < 2 * step) return 1;
        if (t < 3 * step + o.extraWait) return 2;
        if (t < 4 * step + o.extraWait) return 3;
        return 4;
    }

    private String code(Order o) {
        return o.cancelCode != null ? "CLOSED_CANCEL" : STAGES[stage(o)];
    }

    private JsonObject status(Order o) {
        int stage = stage(o);
        String code = code(o);
        boolean closed = code.startsWith("CLOSED");
        if (code.equals("CLOSED_OK") && !o.settled) settle(o);
        String currency = data.get("currency").getAsString();
        JsonObject s = obj("ID", o.id, "UID", o.uid, "CityId", o.user.cityId, "DateCreateTimeStamp", o.created,
                "OrderUpdateDateTimeStamp", System.currentTimeMillis(), "StatusCode", code,
                "Status", o.cancelCode != null ? "Cancelled" : STAGE_TEXT[stage],
                "Closed", closed, "AllowCancel", !closed && stage < 3, "AllowReview", code.equals("CLOSED_OK") && o.review == null,
                "Tariff", o.tariff.get("Name"), "Tariffs", Json.arr(List.of(o.tariff.get("Id"))),
                "CurrencyCode", currency, "Price", o.price, "PriceString", String.format(Locale.ROOT, "%.0f %s", o.price, currency),
                "Time", Math.round(o.minutes), "OrderDistance", Math.round(o.km * 10) / 10.0, "PaymentType", o.payment, "OrderType", o.type,
                "RouteEx", track(o), "NewMessages", unread(o), "IsArchived", closed ? 1 : 0,
                "WaitingDeadline", stage == 2 ? (o.created + 3 * step + o.extraWait) / 1000 : 0);
        if (stage >= 1 && o.cancelCode == null) {
            String car = o.tariff.get("Car").getAsString();
            s.addProperty("Driver", o.driver.get("Name").getAsString());
            s.addProperty("DriverPhone", o.driver.get("Phone").getAsString());
            s.addProperty("Car", car);
            s.addProperty("CarColor", o.tariff.get("CarColor").getAsString());
            s.addProperty("CarNumber", o.driver.get("CarNumber").getAsString());
            s.addProperty("CarInfoShort", car + " " + o.driver.get("CarNumber").getAsString());
            // the driver's photo, at his address on this host (OrderStatus.DriverPhoto).
            s.add("DriverPhoto", obj("Source", o.base + "api/v1/drivers/" + o.driver.get("CarNumber").getAsString() + "/photo"));
            s.addProperty("Arrive", stage == 1 ? Math.max(1, (o.created + 2 * step - System.currentTimeMillis()) / 60_000) + " min" : null);
        }
        if (o.review != null) s.add("PositiveReview", o.review.get("comment"));
        s.addProperty("ClientGoOut", o.riderComing);
        // the waiting driver's "I'm out" button (ServicesDialogEx) until the rider says so (WaitMe).
        if (stage == 2 && !o.riderComing && o.cancelCode == null) s.add("ServicesDialogEx", Json.arr(List.of(obj("DialogCode", "IamOut", "ButtonName", "I'm out"))));
        if (o.cancelCode != null) s.addProperty("StatusShort", o.cancelCode);
        if (code.equals("CLOSED_OK")) payToDriver(o, s);
        return s;
    }

    private void settle(Order o) {
        o.settled = true;
        User u = o.user;
        if (o.payment.toLowerCase(Locale.ROOT).contains("wallet")) {
            double paid = Math.min(u.wallet, o.price);
            u.wallet -= paid;
            if (paid > 0) movement(u, paid, true, "Trip " + o.id);
            if (paid < o.price) {
                u.debts.add(obj("OrderId", o.id, "Sum", o.price - paid, "Date", o.created,
                        "Route", o.points.size() + " points", "CurrencyCode", data.get("currency").getAsString()));
            }
        }
        // The inbox keeps messages in the app's push wire form (PushPayload; payload "header" is the title).
        long id = ++nextId;
        u.inbox.add(obj("id", String.valueOf(id), "uuid", "inbox-" + id, "messageType", "receipt", "orderId", String.valueOf(o.id),
                "text", String.format(Locale.ROOT, "Trip %d: %.0f %s", o.id, o.price, data.get("currency").getAsString()),
                "payload", obj("header", "Trip finished", "inbox", 1), "timestamp", System.currentTimeMillis(), "isRead", false));
    }

    private JsonArray orderList(User u, boolean archived) {
        JsonArray list = new JsonArray();
        for (Order o : orders.values()) {
            if (o.user == u && code(o).startsWith("CLOSED") == archived) list.add(status(o));
        }
        return list;
    }

    private Object cancel(Order o, String reason) {
        if (code(o).startsWith("CLOSED") || stage(o) >= 3) {
            return new BackendServer.Status(409, Json.error("The order can't be cancelled now"));
        }
        o.cancelCode = reason == null || reason.isBlank() ? "plans_changed" : reason;
        return obj("Status", "CLOSED_CANCEL", "DriverName", stage(o) > 0 ? o.driver.get("Name") : null,
                "Price", 0, "Sum", 0, "Description", "Cancelled: " + o.cancelCode, "Success", true);
    }

    private Object cancelActions(BackendServer.Call c, long id) {
        User u = user(c);
        Order o = orders.get(id);
        if (u == null || o == null || o.user != u) return new BackendServer.Status(404, Json.error("No such order"));
        if (!c.method.equals("GET")) return cancel(o, reason(c.arg("CancelType", "cancelType", "Code", "code", "Id", "id")));
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cancelCategories")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("Code").getAsString().equals("driver_late") && stage(o) < 1) continue;
            types.add(obj("Id", r.get("Id"), "Name", r.get("Name"), "Code", r.get("Code")));
        }
        JsonArray buttons = new JsonArray();
        buttons.add(obj("Text", "Cancel the order", "Code", "cancel", "IsAccent", true));
        buttons.add(obj("Text", "Keep waiting", "Code", "keep", "IsAccent", false));
        return obj("Success", true, "Title", "Why do you cancel?", "CancelCategories",
                Json.arr(List.of(obj("Id", 1, "Name", "Reason", "CategoryName", "Reason", "CancelTypes", types))),
                "Buttons", buttons);
    }

    /** The code of the cancel type the app names by its Id (CancelType), or the text it sent. */
    private String reason(String sent) {
        for (JsonElement e : data.getAsJsonArray("cancelCategories")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(sent)) return e.getAsJsonObject().get("Code").getAsString();
        }
        return sent;
    }

    private Object addWait(Order o) {
        if (stage(o) != 2) return new BackendServer.Status(409, Json.error("The driver is not waiting"));
        o.extraWait += 5 * 60_000L;
        return Json.ok("Waiting time extended by 5 min");
    }

    /** WaitMe: the rider tells the driver found or waiting that they are coming out. */
    private Object riderComing(Order o) {
        int stage = stage(o);
        if (o.cancelCode != null || stage < 1 || stage > 2) return new BackendServer.Status(409, Json.error("No driver is waiting"));
        o.riderComing = true;
        o.chat.add(obj("id", ++nextId, "order_id", o.id, "is_incoming", true, "author_name", o.driver.get("Name").getAsString(),
                "type", "text", "is_new", true, "time", isoNow(), "body", obj("content", "OK, I am waiting for you")));
        return Json.ok("The driver knows you are coming out");
    }

    private Object review(BackendServer.Call c, Order o) {
        if (!code(o).equals("CLOSED_OK")) return new BackendServer.Status(409, Json.error("The trip is not finished"));
        o.review = obj("comment", c.arg("comment", "commentary"), "like", c.arg("like", "precedence"), "keys", c.arg("keys"));
        return Json.ok("Thank you for the review");
    }

    private Object enterJoint(BackendServer.Call c, long id) {
        Order o = orders.get(id);
        if (o == null || code(o).startsWith("CLOSED")) return new BackendServer.Status(404, Json.error("No such trip"));
        long seats = c.argLong(1, "ReservedSeats");
        return Json.arr(List.of(obj("ID", o.id, "ReservedSeats", seats, "StatusCode", code(o))));
    }

    private Object applyPromo(BackendServer.Call c, User u) {
        return usePromo(u, String.valueOf(c.arg("promo", "code")).trim().toUpperCase(Locale.ROOT));
    }

    private Object usePromo(User u, String code) {
        for (JsonElement e : data.getAsJsonArray("promos")) {
            JsonObject promo = e.getAsJsonObject();
            if (!promo.get("Code").getAsString().equals(code)) continue;
            if (u.promos.contains(code)) return new BackendServer.Status(409, obj("Success", false, "Message", "The promo code is already used"));
            u.promos.add(code);
            u.discount += promo.get("Discount").getAsDouble();
            JsonObject answer = Json.ok("Discount on your next trip: " + promo.get("Discount").getAsString() + " "
                    + data.get("currency").getAsString());
            answer.addProperty("Discount", u.discount);
            return answer;
        }
        // a refusal in the app's SuccessMessageResponse form (its Error is a PromoCode object, not a text).
        return new BackendServer.Status(404, obj("Success", false, "Message", "No such promo code"));
    }

    private Object placeCheck(BackendServer.Call c) {
        long id = c.argLong(-1, "placeOfCheck");
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("Id").getAsLong() == id) {
                JsonObject answer = Json.ok("The place is served");
                answer.add("Address", address(e.getAsJsonObject()));
                return answer;
            }
        }
        return Json.error("The place is not served");
    }

    // ---- favorites

    /** TemplateAdd: the app's Template (ID, Name, Route of its points) from the fields Template.toParams sends. */
    private Object addFavorite(BackendServer.Call c, User u) {
        List<double[]> p = route(c);
        if (p.isEmpty()) return new BackendServer.Status(400, Json.error("No point"));
        JsonArray points = new JsonArray();
        for (String end : new String[]{"start", "end"}) {
            String lat = c.arg(end + "Latitude");
            if (lat == null) continue;
            double[] at = {Double.parseDouble(lat), Double.parseDouble(c.arg(end + "Longitude"))};
            JsonObject near = nearest(at[0], at[1]);
            String street = c.arg(end + "Street") != null ? c.arg(end + "Street") : near.get("Street").getAsString();
            String house = c.arg(end + "House") != null ? c.arg(end + "House") : near.get("House").getAsString();
            points.add(obj("Street", street, "House", house, "Address", house.isEmpty() ? street : street + ", " + house,
                    "AddressName", c.arg(end + "AddressName"), "Quick", c.arg(end + "Quick"), "Rem", c.arg(end + "Rem"),
                    "PlaceId", c.arg(end + "PlaceId"), "City", near.get("City"), "Latitude", at[0], "Longitude", at[1]));
        }
        // An existing favourite's id comes as templateId (Template.toParams sends it under "id" too); "id" alone would be
        // found in a new one's tariff options (servicesex) and file it under an option's id.
        long id = c.argLong(-1, "templateId");
        u.favorites.removeIf(f -> f.get("ID").getAsLong() == id);
        // Type: 1 a saved address (one point), 0 a saved trip (a route), as the favourites list groups them.
        JsonObject fav = obj("ID", id > 0 ? id : ++nextId, "Position", u.favorites.size(), "Type", points.size() > 1 ? 0 : 1, "Name", c.arg("Name", "name"),
                "MarkerColor", c.arg("markerColor"), "Rem", c.arg("rem"), "Route", points);
        u.favorites.add(fav);
        JsonObject answer = Json.ok("Saved");
        answer.add("Template", fav);
        return answer;
    }

    private Object deleteFavorites(BackendServer.Call c, User u) {
        String ids = "," + String.valueOf(c.arg("id")) + ",";
        u.favorites.removeIf(f -> ids.contains("," + f.get("ID").getAsString() + ","));
        return Json.ok("Deleted");
    }

    // ---- chats and tickets

    private int unread(Order o) {
        int n = 0;
        for (JsonObject m : o.chat) if (m.get("is_incoming").getAsBoolean() && m.get("is_new").getAsBoolean()) n++;
        return n;
    }

    private Object orderChatSend(BackendServer.Call c, long id) {
        Order o = orders.get(id);
        if (o == null || o.user != user(c)) return new BackendServer.Status(404, Json.error("No such order"));
        String text = c.arg("content", "body", "text", "message");
        if (text == null || text.isBlank()) return new BackendServer.Status(400, Json.error("Empty message"));
        o.chat.add(obj("id", ++nextId, "order_id", id, "is_incoming", false, "author_name", "me", "type", "text",
                "is_new", false, "time", isoNow(), "body", obj("content", text)));
        // The dispatch stand-in's driver acknowledges each message.
        o.chat.add(obj("id", ++nextId, "order_id", id, "is_incoming", true, "author_name", o.driver.get("Name").getAsString(),
                "type", "text", "is_new", true, "time", isoNow(), "body", obj("content", "OK, got it: " + text)));
        return obj("code", 0, "id", nextId - 1, "order_id", id, "body", obj("content", text));
    }

    private Object orderChat(BackendServer.Call c, long id) {
        Order o = orders.get(id);
        if (o == null || o.user != user(c)) return new BackendServer.Status(404, Json.error("No such order"));
        long after = c.argLong(0, "last_message_id", "lastMessageId");
        JsonArray list = new JsonArray();
        int unread = unread(o);
        for (JsonObject m : o.chat) {
            if (m.get("id").getAsLong() > after) list.add(m.deepCopy());
        }
        return obj("code", 0, "messages", list, "last_message_id", o.chat.isEmpty() ? 0 : o.chat.get(o.chat.size() - 1).get("id"),
                "not_read_messages", unread);
    }

    /** The rider read these messages of its orders' chats (ViewModelLazy.readMessages): they are no longer new. */
    private Object orderChatRead(BackendServer.Call c) {
        User u = user(c);
        if (u == null) return new BackendServer.Status(401, Json.error("Not signed in"));
        JsonElement ids = Json.find(c.body, "ids");
        if (ids == null || !ids.isJsonArray()) return new BackendServer.Status(400, Json.error("No ids"));
        List<Long> read = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) read.add(id.getAsLong());
        for (Order o : orders.values()) {
            if (o.user != u) continue;
            for (JsonObject m : o.chat) if (read.contains(m.get("id").getAsLong())) m.addProperty("is_new", false);
        }
        return obj("code", 0);
    }

    /** The rider asks the driver to call back (ChatCallService): the driver answers in the chat. */
    private Object orderChatCall(BackendServer.Call c, long id) {
        Order o = orders.get(id);
        if (o == null || o.user != user(c)) return new BackendServer.Status(404, Json.error("No such order"));
        String note = c.arg("message");
        o.chat.add(obj("id", ++nextId, "order_id", id, "is_incoming", true, "author_name", o.driver.get("Name").getAsString(),
                "type", "text", "is_new", true, "time", isoNow(),
                "body", obj("content", note == null || note.isBlank() ? "I will call you" : "I will call you: " + note)));
        return Json.ok("The driver will call you");
    }

    private Object livechatSend(BackendServer.Call c, User u) {
        String text = c.arg("text", "message", "body");
        if (text == null || text.isBlank()) return new BackendServer.Status(400, Json.error("Empty message"));
        JsonObject mine = obj("id", ++nextId, "type", "text", "text", text, "isMine", true, "sender", obj("name", "me"),
                "sentAt", isoNow(), "isRead", true);
        // a reply names the message it quotes (LiveChatSendMessageBody.replyTo).
        long replyTo = c.argLong(-1, "replyTo");
        for (JsonObject m : u.livechat) {
            if (m.get("id").getAsLong() == replyTo) mine.add("replyTo", obj("id", replyTo, "senderName", m.get("sender").getAsJsonObject().get("name"), "text", m.get("text")));
        }
        u.livechat.add(mine);
        u.livechat.add(obj("id", ++nextId, "type", "text", "text", "Support: your message #" + mine.get("id") + " is received",
                "isMine", false, "sender", obj("name", "support"), "sentAt", isoNow(), "isRead", false));
        return mine;
    }

    /**
     * The support operator's side of the rider's live chat (our own path: the operator's console can't be had): a text
     * and, with file, an image attachment (the file's address on the host, as ViewImageActivity asks for it).
     */
    private Object livechatOperator(BackendServer.Call c, User u) {
        String text = c.arg("text"), file = c.arg("file");
        JsonArray attachments = new JsonArray();
        if (file != null && !file.isBlank()) attachments.add(obj("type", "image", "id", file));
        JsonObject message = obj("id", ++nextId, "type", file == null ? "text" : "image", "text", text == null ? "" : text,
                "isMine", false, "sender", obj("name", "support"), "sentAt", isoNow(), "isRead", false);
        message.add("attachments", attachments);
        message.add("meta", obj("canReply", "true"));
        u.livechat.add(message);
        return message;
    }

    private Object livechatList(BackendServer.Call c, User u) {
        long anchor = c.argLong(Long.MAX_VALUE, "anchorMessageId", "anchor", "nextAnchorMessageId");
        int limit = (int) c.argLong(20, "limit", "count");
        List<JsonObject> page = new ArrayList<>();
        for (int i = u.livechat.size() - 1; i >= 0 && page.size() < limit; i--) {
            JsonObject m = u.livechat.get(i);
            if (m.get("id").getAsLong() < anchor) page.add(0, m);
        }
        for (JsonObject m : page) m.addProperty("isRead", true);
        Object next = page.size() == limit ? page.get(0).get("id") : null;
        return obj("messages", Json.arr(page), "nextAnchorMessageId", next);
    }

    /** the chat settings (ChatAuthInteractor.sendCode): the newest message id of the rider's order chats. */
    private Object chatSettings(User u) {
        long last = 0;
        for (Order o : orders.values()) {
            if (o.user == u && !o.chat.isEmpty()) last = Math.max(last, o.chat.get(o.chat.size() - 1).get("id").getAsLong());
        }
        return obj("code", 0, "last_message_id", last);
    }

    /** the chat update (ChatSyncUseCase): the rider's order chats with their unread counts, the messages after lastId, the newest id. */
    private Object chatUpdates(BackendServer.Call c, User u) {
        long after = c.argLong(0, "lastId");
        long last = after;
        JsonArray chats = new JsonArray(), messages = new JsonArray();
        for (Order o : orders.values()) {
            if (o.user != u || o.chat.isEmpty()) continue;
            chats.add(obj("order_id", o.id, "not_read_messages_count", unread(o)));
            for (JsonObject m : o.chat) {
                if (m.get("id").getAsLong() > after) messages.add(m.deepCopy());
                last = Math.max(last, m.get("id").getAsLong());
            }
        }
        return obj("code", 0, "version", last, "chats", chats, "messages", messages);
    }

    private Object livechatUnread(User u) {
        int n = 0;
        for (JsonObject m : u.livechat) if (!m.get("isRead").getAsBoolean()) n++;
        return obj("type", "livechat", "count", n);
    }

    private Object ticketPost(BackendServer.Call c, User u) {
        long id = c.argLong(0, "id");
        String text = c.arg("text");
        if (text == null || text.isBlank()) return new BackendServer.Status(400, Json.error("Empty message"));
        if (id <= 0 || !u.tickets.containsKey(id)) {
            id = ++nextId;
            u.tickets.put(id, new ArrayList<>());
            long order = c.argLong(0, "orderId", "OrderId");
            u.ticketInfo.put(id, obj("Id", id, "BaseId", order > 0 ? order : id, "StatusId", 1, "Status", "Open",
                    "Type", c.argLong(0, "type", "Type", "ticketType"), "Text", text, "IsClosed", false,
                    "TenantId", 1, "CreationDate", isoNow(), "Comment", text, "CountSlaves", 0, "SlaveCount", 0));
        }
        addTicketMessage(u, id, text);
        return obj("ID", id, "Success", true);
    }

    /** A ticket message in both shapes the app reads: TicketMessageDto (api/.../messages) and TicketMessage2 (Messages). */
    private void addTicketMessage(User u, long ticket, String text) {
        List<JsonObject> list = u.tickets.get(ticket);
        JsonObject info = u.ticketInfo.get(ticket);
        list.add(ticketMessage(++nextId, info, text, true, "me"));
        list.add(ticketMessage(++nextId, info, "Ticket " + ticket + ": thank you, an operator will answer", false, "support"));
        info.addProperty("Text", text);
    }

    private JsonObject ticketMessage(long id, JsonObject info, String text, boolean mine, String sender) {
        String now = isoNow();
        // a ticket bound to a ride names it and its date, as the app writes ride dates; one with none names no ride
        Order ride = orders.get(info.get("BaseId").getAsLong());
        return obj("id", id, "sentAt", now, "text", text, "isMine", mine, "sender", obj("name", sender),
                "ID", id, "OrderId", ride == null ? null : ride.id, "Date", now, "DateEx", ride == null ? null
                        : new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(new java.util.Date(ride.created)),
                "User", mine ? sender : null,
                "UserName", sender, "Text", text, "Type", mine ? 0 : 1, "IsRead", mine ? 1 : 0,
                "Status", info.get("Status"), "Closed", info.get("IsClosed"),
                "TicketStatusCaption", info.get("Status"), "TicketStatusEnum", "Open");
    }

    private Object ticketMessages(BackendServer.Call c, User u, long id) {
        List<JsonObject> list = u.tickets.get(id);
        if (list == null) return new BackendServer.Status(404, Json.error("No such ticket"));
        if (!c.method.equals("GET")) {
            String text = c.arg("text");
            if (text == null || text.isBlank()) return new BackendServer.Status(400, Json.error("Empty message"));
            addTicketMessage(u, id, text);
        }
        boolean closed = u.ticketInfo.get(id).get("IsClosed").getAsBoolean();
        JsonArray tips = new JsonArray();
        tips.add("Describe what happened in one message");
        JsonArray tags = new JsonArray();
        tags.add("#ticket" + id);
        JsonObject answer = obj("anchorMessageId", list.isEmpty() ? null : list.get(0).get("id"), "messages", Json.arr(list),
                "Success", true, "Messages", Json.arr(list),
                "Footer", obj("Title", "Ticket " + id, "Text", closed ? "The ticket is closed" : "An operator will answer here",
                        "Hashtags", tags, "Tips", tips),
                "Flags", obj("AddressChangeAvailable", "0", "Penalty", "0", "CanRating", closed ? "1" : "0",
                        "CanComment", closed ? "0" : "1"));
        for (JsonObject m : list) m.addProperty("IsRead", 1);
        return answer;
    }

    /** GetTickets: TicketDto items, those of one order when the app names it (TicketRemoteSource.fetchTickets). */
    private JsonArray ticketList(User u, long order) {
        JsonArray list = new JsonArray();
        for (JsonObject t : u.ticketInfo.values()) {
            if (order > 0 && t.get("BaseId").getAsLong() != order) continue;
            JsonObject item = t.deepCopy();
            item.addProperty("CountSlaves", u.tickets.get(t.get("Id").getAsLong()).size());
            list.add(item);
        }
        return list;
    }

    // ---- payments, wallet, debts

    /**
     * The rider's accounts as AccountDto (ID, Type, Active, Name, Balance, BalanceString, BankCards,
     * IsCurrent, Owned, Debtor ...): cash, the rider's own account (wallet, with its balance and debt),
     * and each bound card; IsCurrent marks the default, and the default card's CardStatus is ACTIVE.
     */
    private JsonArray accounts(User u) {
        String currency = data.get("currency").getAsString();
        double owed = 0;
        for (JsonObject d : u.debts) owed += d.get("Sum").getAsDouble();
        JsonArray cards = new JsonArray();
        for (JsonObject card : u.cards) {
            cards.add(obj("BindingId", card.get("BindingId").getAsLong(), "Name", card.get("Name").getAsString(),
                    "CardStatus", card.get("BindingId").getAsLong() == u.defaultCard ? "ACTIVE" : "BOUND",
                    "CanDeleted", true, "MaskedPan", card.get("Mask").getAsString()));
        }
        JsonArray list = new JsonArray();
        list.add(obj("ID", 0, "Type", "cash", "Active", true, "Name", "Cash", "ShortName", "Cash",
                "IsCurrent", u.defaultCard == 0, "Owned", false));
        list.add(obj("ID", u.id, "Type", "wallet", "Active", true, "Name", "Wallet", "ShortName", "Wallet",
                "Description", "Account " + u.id, "Balance", u.wallet,
                "BalanceString", String.format(Locale.ROOT, "%.2f %s", u.wallet, currency),
                "RealBalanceString", String.format(Locale.ROOT, "%.2f %s", u.wallet, currency),
                "IsCurrent", u.defaultCard == u.id, "Owned", true, "ReplenishmentScreenSupported", true,
                "Debtor", owed > 0 ? String.format(Locale.ROOT, "%.2f %s", owed, currency) : ""));
        // the rider's own account lists the cards bound to it (its details screen shows them, each can be deleted).
        list.get(1).getAsJsonObject().add("BankCards", cards);
        if (!u.cards.isEmpty()) {
            boolean current = false;
            for (JsonObject card : u.cards) current |= card.get("BindingId").getAsLong() == u.defaultCard;
            JsonObject item = obj("ID", 2, "Type", "card", "Active", true, "Name", "Bank card", "ShortName", "Card",
                    "IsCurrent", current, "Owned", false);
            // paying by card asks for the rider's CPF first (AccountDto.CheckCpfRequired) until one is confirmed.
            item.addProperty("CheckCpfRequired", u.cpf == null);
            item.add("BankCards", cards);
            list.add(item);
        }
        return list;
    }

    private Object addCard(BackendServer.Call c, User u) {
        String number = digits(c.arg("number", "pan", "CardNumber"));
        // the app's binding request (no number) gets the acquiring form to open in its web view, which
        // sends the typed number back here with the rider's key.
        if (number.isEmpty()) return obj("FormUrl", c.base + "api/v1/cards/form?authKey=" + c.arg("AuthKey"), "Inside", true, "PostParameter", "");
        if (number.length() < 12) return new BackendServer.Status(400, Json.error("Card number is not valid"));
        JsonObject card = obj("Id", 2, "Type", "card", "BindingId", ++nextId,
                "Name", "Card *" + number.substring(number.length() - 4), "Mask", "**** " + number.substring(number.length() - 4));
        u.cards.add(card);
        return card;
    }

    private Object setDefaultCard(BackendServer.Call c, User u) {
        long binding = c.argLong(c.argLong(0, "accountId"), "bindingId");
        boolean known = binding == 0 || binding == u.id;
        for (JsonObject card : u.cards) if (card.get("BindingId").getAsLong() == binding) known = true;
        if (!known) return new BackendServer.Status(404, Json.error("No such card"));
        u.defaultCard = binding;
        JsonObject answer = Json.ok("Default payment method changed");
        answer.add("Accounts", accounts(u));
        return answer;
    }

    private Object removeCard(BackendServer.Call c, User u) {
        long binding = c.argLong(-1, "bindingId");
        if (!u.cards.removeIf(card -> card.get("BindingId").getAsLong() == binding)) {
            return new BackendServer.Status(404, Json.error("No such card"));
        }
        if (u.defaultCard == binding) u.defaultCard = 0;
        return Json.arr(u.cards);
    }

    /** The replenish screen's texts (ReplenishDetailsApi): the balance and what a top-up pays first. */
    private Object replenishment(BackendServer.Call c) {
        User u = user(c);
        String currency = data.get("currency").getAsString();
        double owed = 0;
        if (u != null) for (JsonObject d : u.debts) owed += d.get("Sum").getAsDouble();
        return obj("Title", "Top up your account",
                "Subtitle", u == null ? null : "Balance: " + u.wallet + " " + currency,
                "Description", owed > 0 ? "A top-up pays your debt of " + owed + " " + currency + " first."
                        : "The sum goes to your account balance.");
    }

    private Object topUp(BackendServer.Call c, User u) {
        double sum;
        try {
            sum = Double.parseDouble(String.valueOf(c.arg("sum")).replace(',', '.'));
        } catch (NumberFormatException e) {
            return new BackendServer.Status(400, Json.error("Sum is not valid"));
        }
        if (sum <= 0) return new BackendServer.Status(400, Json.error("Sum is not valid"));
        // Paying off debts first, then the wallet.
        for (JsonObject d : new ArrayList<>(u.debts)) {
            double owed = d.get("Sum").getAsDouble();
            double paid = Math.min(owed, sum);
            sum -= paid;
            if (paid >= owed) u.debts.remove(d);
            else d.addProperty("Sum", owed - paid);
        }
        u.wallet += sum;
        movement(u, Double.parseDouble(String.valueOf(c.arg("sum")).replace(',', '.')), false, "Top-up");
        return obj("Guid", c.arg("guid") == null ? UUID.randomUUID().toString() : c.arg("guid"), "Status", "Paid",
                "Balance", u.wallet, "Success", true);
    }

    private Object debts(BackendServer.Call c) {
        User u = user(c);
        if (u == null) return new BackendServer.Status(401, Json.error("Not signed in"));
        double total = 0;
        for (JsonObject d : u.debts) total += d.get("Sum").getAsDouble();
        // each order as OrderWithDebtResponseDto (OrderId, DateCreate, Addresses, SumDebtor).
        String currency = data.get("currency").getAsString();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject d : u.debts) {
            Order o = this.orders.get(d.get("OrderId").getAsLong());
            JsonArray addresses = new JsonArray();
            if (o != null) for (double[] point : o.points) addresses.add(String.format(Locale.ROOT, "%.5f, %.5f", point[0], point[1]));
            orders.add(obj("OrderId", d.get("OrderId").getAsLong(), "DateCreate", new java.util.Date(d.get("Date").getAsLong()).toInstant().toString(),
                    "Addresses", addresses, "SumDebtor", String.format(Locale.ROOT, "%.2f %s", d.get("Sum").getAsDouble(), currency)));
        }
        return obj("Success", true, "Orders", Json.arr(orders), "Total", total, "CurrencyCode", currency);
    }

    // ----

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String isoNow() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date());
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    // the debt panel's content (the app's RemoteDataSource3.load, a path of its own):
    // what the rider owes over the unpaid orders, with one pay button (the app's account link, where the rider
    // tops the account up); all blank when nothing is owed.
    private Object debtInfo(User u) {
        String currency = data.get("currency").getAsString();
        double owed = 0;
        for (JsonObject d : u.debts) owed += d.get("Sum").getAsDouble();
        JsonArray buttons = new JsonArray();
        if (owed > 0) buttons.add(obj("text", "Pay the debt", "primary", true, "type", "pay", "link", "app://app?action=account"));
        return obj("title", owed > 0 ? "Unpaid trips" : "",
                "message", owed > 0 ? "You owe " + owed + " " + currency + " for " + u.debts.size() + " trips." : "",
                "description", "", "link", "", "imageUrl", "", "buttons", buttons);
    }

    // api/v1/auth/types, the ways a sign-in code can be sent to a phone.
    /** An invalid phone is refused as authRequest refuses it; this stand-in sends codes by SMS only. */
    private Object authTypes(BackendServer.Call c) {
        if (digits(c.arg("phone")).length() < 10) {
            return new BackendServer.Status(400, obj("Code", 400, "Message", "Phone number is not valid"));
        }
        JsonArray types = new JsonArray();
        types.add(obj("Type", "sms", "IsDefault", true, "IsVisible", true, "Name", "SMS"));
        return types;
    }

    // api/v1/carriers/prices, the carriers panel's prices for an order's params
    // (ContentRepository). As calculate-for-carriers, every tariff stands for a carrier: its price over
    // the order's route, or its minimum price while the route has fewer than two points.
    private Object carrierPrices(BackendServer.Call c) {
        List<double[]> route = route(c);
        String currency = data.get("currency").getAsString();
        JsonArray prices = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tariffs")) {
            JsonObject t = e.getAsJsonObject();
            double price = route.size() > 1 ? price(t, route)[2] : t.get("MinPrice").getAsDouble();
            prices.add(obj("CarrierId", t.get("Id"), "Price", String.format(Locale.ROOT, "%.0f %s", price, currency)));
        }
        return prices;
    }

    // the promo programmes are this replacement's promo codes (backend-data.json
    // "promos"), numbered from 1 in their order; each one's title is its code, its description its discount.
    private Object promoPrograms() {
        JsonArray items = new JsonArray();
        JsonArray promos = data.getAsJsonArray("promos");
        for (int i = 0; i < promos.size(); i++) {
            items.add(obj("promoId", i + 1, "title", promos.get(i).getAsJsonObject().get("Code").getAsString(), "previewImageUrl", ""));
        }
        return obj("promocodeActivationEnabled", true, "promoItems", items);
    }

    private String promoCode(int id) {
        return data.getAsJsonArray("promos").get(id - 1).getAsJsonObject().get("Code").getAsString();
    }

    private Object promoProgram(int id) {
        JsonArray promos = data.getAsJsonArray("promos");
        if (id < 1 || id > promos.size()) return new BackendServer.Status(404, Json.error("No such promo programme"));
        JsonObject promo = promos.get(id - 1).getAsJsonObject();
        return obj("promoId", id, "title", promo.get("Code").getAsString(),
                "description", promo.get("Discount").getAsString() + " " + data.get("currency").getAsString(), "shareUrl", "");
    }

    // api/v1/emergency-contacts. GET lists the rider's contacts, POST adds one
    // (name, phone; the same phone replaces the old entry), DELETE ?phone= removes one; each answers the list.
    private Object emergencyContacts(BackendServer.Call c, User u) {
        String phone = c.arg("phone");
        if (c.method.equals("POST")) {
            String name = c.arg("name");
            if (name == null || name.trim().isEmpty() || phone == null || digits(phone).isEmpty()) {
                return new BackendServer.Status(400, Json.error("Name and phone are required"));
            }
            u.emergencyContacts.removeIf(e -> digits(e.get("phone").getAsString()).equals(digits(phone)));
            u.emergencyContacts.add(obj("name", name.trim(), "phone", phone));
        } else if (c.method.equals("DELETE")) {
            if (phone == null || !u.emergencyContacts.removeIf(e -> digits(e.get("phone").getAsString()).equals(digits(phone)))) {
                return new BackendServer.Status(404, Json.error("No such contact"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : u.emergencyContacts) list.add(e);
        return list;
    }

    // ---- the call methods panel's call types (CallTypesResponseDto; a path of the app's own)

    /**
     * The ways to reach someone about an order, by the panel's place: its driver (once found) by phone and over
     * VoIP; on SOS the police and the rider's emergency contacts; and always support.
     */
    private Object callTypes(BackendServer.Call c, long id) {
        Order o = orders.get(id);
        if (o == null || o.user != user(c)) return new BackendServer.Status(404, Json.error("No such order"));
        String place = String.valueOf(c.arg("place"));
        JsonArray list = new JsonArray();
        if (place.equals("driver") && stage(o) > 0) {
            JsonElement phone = o.driver.get("Phone");
            list.add(obj("Id", "direct", "Type", "call_direct", "Title", "Call " + o.driver.get("Name").getAsString(), "Description", phone, "Value", phone));
            list.add(obj("Id", "sip", "Type", "sip", "Title", "Call over the internet", "Description", "", "Value", phone));
        }
        if (place.equals("sos")) {
            list.add(obj("Id", "police", "Type", "call_direct_police", "Title", "Police", "Description", "112", "Value", "112"));
            for (JsonObject e : o.user.emergencyContacts) {
                list.add(obj("Id", "contact", "Type", "call_emergency_contacts", "Title", e.get("name"), "Description", e.get("phone"), "Value", e.get("phone")));
            }
        }
        list.add(obj("Id", "support", "Type", "call_support", "Title", "Support", "Description", "+70000000900", "Value", "+70000000900"));
        return obj("CallTypes", list);
    }

    // ---- OrderEdit (the edit-trip screen's save; a path of the app's own)

    /** Applies the edited fields to an open order: its route (repriced), tariff and payment; a closed order refuses. */
    private Object editOrder(BackendServer.Call c, Order o) {
        if (o.cancelCode != null || stage(o) == 4) return obj("Success", false, "Message", "The order is closed");
        // a payment picked for the order (OrderViewModel2.updatePayment): the rider's account of that id, a card by its binding.
        long account = c.argLong(-1, "paymentId"), binding = c.argLong(0, "bindingId");
        if (account >= 0) {
            JsonObject chosen = null;
            for (JsonElement a : accounts(o.user)) if (a.getAsJsonObject().get("ID").getAsLong() == account) chosen = a.getAsJsonObject();
            if (chosen == null || (binding > 0 && o.user.cards.stream().noneMatch(card -> card.get("BindingId").getAsLong() == binding))) {
                return new BackendServer.Status(404, Json.error("No such payment method"));
            }
            o.payment = chosen.get("Type").getAsString();
        }
        List<double[]> route = Json.points(Json.find(c.body, "route"));
        if (!route.isEmpty()) {
            o.points = route;
            o.addresses = addresses(c);
        }
        o.tariff = tariff(tariffId(c, o.tariff.get("Id") == null ? 1 : o.tariff.get("Id").getAsLong()));
        double[] p = price(o.tariff, o.points.size() > 1 ? o.points : List.of(o.points.get(0), o.points.get(0)));
        o.km = p[0];
        o.minutes = p[1];
        o.price = p[2] + optionsPrice(options(c, o.tariff));
        String payment = c.arg("type", "paymentType");
        if (payment != null) o.payment = payment;
        return obj("Success", true, "Message", "Order changed");
    }

    // ---- a photo upload (PhotoUploadSource: the file's address on the host)

    private final Map<String, Integer> files = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps an uploaded file's size under its address and answers the address; an empty upload is refused. */
    Object storeFile(String address, String body) {
        if (body.isEmpty()) return new BackendServer.Status(400, Json.error("Empty file"));
        files.put(address, body.length());
        return address;
    }

    // ---- delivery and CPF

    /** Starts the rider's delivery order (once; a second start answers the same order). */
    private Object deliveryStart(User u) {
        if (u.delivery == null) u.delivery = obj("Id", ++nextId, "Created", System.currentTimeMillis());
        return obj("Success", true, "Id", u.delivery.get("Id").getAsLong());
    }

    /** The page of the rider's delivery to (lat, lng), served by this replacement; no delivery order, a refusal. */
    private Object deliveryRoute(BackendServer.Call c, User u) {
        if (u.delivery == null) return new BackendServer.Status(409, Json.error("No delivery order"));
        String lat = c.arg("lat"), lng = c.arg("lng");
        if (lat == null || lng == null) return new BackendServer.Status(400, Json.error("No destination"));
        u.delivery.addProperty("Lat", Double.parseDouble(lat));
        u.delivery.addProperty("Lng", Double.parseDouble(lng));
        long id = u.delivery.get("Id").getAsLong();
        return obj("url", c.base + "api/v1/delivery/page/" + id);
    }

    private Object deliveryPage(long id) {
        for (User u : sessions.values()) {
            JsonObject d = u.delivery;
            if (d == null || d.get("Id").getAsLong() != id) continue;
            String to = d.has("Lat") ? String.format(Locale.ROOT, "%.5f, %.5f", d.get("Lat").getAsDouble(), d.get("Lng").getAsDouble()) : "-";
            return "<!DOCTYPE html><html><body><h1>Delivery " + id + "</h1><p>To: " + to + "</p></body></html>";
        }
        return new BackendServer.Status(404, Json.error("No such delivery"));
    }

    /** The rider's CPF (11 digits, both check digits right) and birth date (day, month, year; not in the future), kept on the rider. */
    private Object submitCpf(BackendServer.Call c, User u) {
        String cpf = String.valueOf(c.arg("cpf")).replaceAll("\\D", "");
        if (!validCpf(cpf)) return new BackendServer.Status(400, Json.error("Invalid CPF"));
        String birth = String.valueOf(c.arg("birth_date", "birthDate")).replaceAll("\\D", "");
        java.time.LocalDate date;
        try {
            date = java.time.LocalDate.of(Integer.parseInt(birth.substring(4)), Integer.parseInt(birth.substring(2, 4)),
                    Integer.parseInt(birth.substring(0, 2)));
        } catch (RuntimeException e) {
            date = null;
        }
        if (birth.length() != 8 || date == null || date.isAfter(java.time.LocalDate.now())) {
            return new BackendServer.Status(400, Json.error("Invalid birth date"));
        }
        u.cpf = cpf;
        u.birthDate = date.toString();
        return Json.ok("Identity confirmed");
    }

    /**
     * the rider's identity flags (the app's FlagsResponse), a reading of our own: whether the profile holds the
     * identity card's number (UpdateProfile), and the rider's CPF and birth date (api/v1/identity/cpf).
     */
    private Object identityFlags(User u) {
        return obj("Success", true, "FirstFlag", u.profile.has("identityCard"), "SecondFlag", u.cpf != null,
                "ThirdFlag", u.birthDate != null);
    }

    private static boolean validCpf(String cpf) {
        if (cpf.length() != 11 || cpf.chars().distinct().count() == 1) return false;
        for (int n = 9; n <= 10; n++) {
            int sum = 0;
            for (int i = 0; i < n; i++) sum += (cpf.charAt(i) - '0') * (n + 1 - i);
            int check = sum * 10 % 11 % 10;
            if (check != cpf.charAt(n) - '0') return false;
        }
        return true;
    }

    // the account movements (AccountMovementsEndpoint, a path of our own): the own account's
    // (its ID the rider's number) top-ups and trip payments, newest first; other accounts keep none.
    private Object movements(User u, int account) {
        return account == u.id ? Json.arr(u.movements) : new JsonArray();
    }

    private void movement(User u, double sum, boolean spending, String description) {
        String currency = data.get("currency").getAsString();
        u.movements.add(0, obj("sum", String.format(Locale.ROOT, "%.2f %s", sum, currency), "bonusSum", "",
                "date", isoNow(), "operationTypeDescription", description, "spending", spending));
    }

    // GetTariffs (PaymentRepository.fetchTariffs, TariffGroupRepository's load): the tariff groups
    // keyed by their code, in TariffCategory's and TaxiTariff's field names; the "tariffs" ids the app sends
    // keep only those tariffs, and a group left without any is left out. The first tariff of a group is its default.
    private Object tariffGroups(BackendServer.Call c) {
        String asked = c.arg("tariffs", "Tariffs");
        String wanted = asked == null ? "" : " " + asked.replaceAll("[^\\d]+", " ") + " ";
        String currency = data.get("currency").getAsString();
        JsonObject answer = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray tariffs = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("Tariffs")) {
                if (!wanted.isBlank() && !wanted.contains(" " + id.getAsString() + " ")) continue;
                JsonObject t = tariff(id.getAsLong());
                tariffs.add(obj("ClassID", t.get("Id"), "Code", t.get("CategoryCode"), "Name", t.get("Name"),
                        "MinPriceString", String.format(Locale.ROOT, "%s %s", t.get("MinPrice").getAsString(), currency),
                        "Description", t.get("Car").getAsString() + ", " + t.get("CarColor").getAsString(),
                        "IsDefault", tariffs.size() == 0 ? 1 : 0));
                if (t.has("WaitOfferSettings")) tariffs.get(tariffs.size() - 1).getAsJsonObject().add("WaitOfferSettings", t.get("WaitOfferSettings"));
                tariffs.get(tariffs.size() - 1).getAsJsonObject().add("Services", tariffServices(t.get("Id").getAsLong()));
            }
            if (tariffs.size() == 0) continue;
            JsonObject group = g.deepCopy();
            group.add("Tariffs", tariffs);
            answer.add(g.get("Code").getAsString(), group);
        }
        return answer;
    }

    // the options a tariff offers (the "tariffServices" naming it), in the app's option names (VisibilityHolder).
    private JsonArray tariffServices(long tariffId) {
        JsonArray services = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tariffServices")) {
            JsonObject option = e.getAsJsonObject().deepCopy();
            if (option.remove("Tariffs").getAsJsonArray().contains(new JsonPrimitive(tariffId))) services.add(option);
        }
        return services;
    }

    // ---- joint (intercity) trips (JointTripSearchEndpoint, JointTripEndpoint: paths of our own). A search
    // offers each driver's trip from the first city asked for to the last, leaving on the day asked for (else now)
    // an hour apart, a seat priced by the economy tariff's rate for the distance shared by three; each trip stays
    // known under its id (TripExtras).

    private final Map<Long, JsonObject> jointTrips = new LinkedHashMap<>();

    private Object jointSearch(BackendServer.Call c) {
        List<JsonObject> cities = new ArrayList<>();
        JsonElement ids = Json.find(c.body, "CityIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject city = jointCity(id.getAsLong());
                if (city != null && (cities.isEmpty() || cities.get(cities.size() - 1) != city)) cities.add(city);
            }
        }
        JsonArray found = new JsonArray();
        if (cities.size() >= 2) {
            JsonObject from = cities.get(0);
            JsonObject to = cities.get(cities.size() - 1);
            long day = Math.max(System.currentTimeMillis(), c.argLong(0, "Date"));
            double km = km(from.get("Lat").getAsDouble(), from.get("Lon").getAsDouble(), to.get("Lat").getAsDouble(), to.get("Lon").getAsDouble());
            String seat = String.format(Locale.ROOT, "%.0f %s", Math.ceil(tariff(1).get("PerKm").getAsDouble() * km / 3),
                    data.get("currency").getAsString());
            JsonArray drivers = data.getAsJsonArray("drivers");
            for (int i = 0; i < drivers.size(); i++) {
                long id = ++nextId;
                String time = new java.text.SimpleDateFormat("d MMM, HH:mm", Locale.ROOT).format(new java.util.Date(day + (i + 1) * 3_600_000L));
                JsonArray points = Json.arr(List.of(jointPoint(from), jointPoint(to)));
                JsonObject price = obj("Value", seat, "Description", "Per seat, " + Math.round(km) + " km");
                JsonObject driver = drivers.get(i).getAsJsonObject();
                JsonObject trip = obj("Success", true, "Id", id, "StatusCode", "NEW", "FreeSeats", 3, "PriceBySeat", price,
                        "Route", obj("Points", points, "Geometry", Json.arr(List.of(
                                obj("Latitude", from.get("Lat"), "Longitude", from.get("Lon")),
                                obj("Latitude", to.get("Lat"), "Longitude", to.get("Lon"))))),
                        "Driver", obj("Name", driver.get("Name").getAsString()),
                        "Details", obj("Status", "Departs " + time, "Time", time, "Comment", null),
                        "AllowChatToDriver", false, "AllowCallToDriver", true, "CanEnter", true);
                jointTrips.put(id, trip);
                found.add(obj("Id", id, "Points", points, "PriceBySeat", price, "FreeSeats", 3, "StartDateTimeString", time));
            }
        }
        return obj("Success", true, "CacheGuid", UUID.randomUUID().toString(), "Orders", found);
    }

    /** how many trips the search offers for the same cities and day (the order panel's joint-trips button). */
    private Object jointCount(BackendServer.Call c) {
        JsonObject found = (JsonObject) jointSearch(c);
        return obj("Success", true, "Count", found.getAsJsonArray("Orders").size(), "CacheGuid", found.get("CacheGuid"));
    }

    private Object jointTrip(long id) {
        JsonObject trip = jointTrips.get(id);
        return trip == null ? new BackendServer.Status(404, Json.error("No such trip")) : trip;
    }

    /** The photo of the driver with this car number (status()'s DriverPhoto): a plain placeholder, one solid circle. */
    private Object driverPhoto(String carNumber) {
        for (JsonElement d : data.getAsJsonArray("drivers")) {
            if (!d.getAsJsonObject().get("CarNumber").getAsString().equals(carNumber)) continue;
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x9E9E9E));
            g.fillOval(0, 0, 96, 96);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return png.toByteArray();
        }
        return new BackendServer.Status(404, Json.error("No such driver"));
    }

    private JsonObject jointCity(long id) {
        for (JsonElement country : data.getAsJsonArray("countries")) {
            for (JsonElement city : country.getAsJsonObject().getAsJsonArray("Cities")) {
                if (city.getAsJsonObject().get("ID").getAsLong() == id) return city.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject jointPoint(JsonObject city) {
        return obj("Title", city.get("Name").getAsString(), "Latitude", city.get("Lat"), "Longitude", city.get("Lon"),
                "PlaceId", city.get("ID"), "PlaceName", city.get("Name").getAsString());
    }

    // an inbox message the app reports shown (push status event "Shown", by the message's id) is read.
    private void markInboxRead(String id) {
        for (User u : usersByPhone.values()) {
            for (JsonObject m : u.inbox) {
                if (m.has("id") && m.get("id").getAsString().equals(id)) m.addProperty("isRead", true);
            }
        }
    }

    // a finished order the rider pays the driver for himself (neither from the wallet nor by card) carries
    // its Pay2Driver block (OrderStatus.pay2Driver = PayCommands: Description, Drivers = the ways to pay, each
    // Name/Type/Phone/Text as DispatchingFunction 5 runs them: SMS Text to Phone, USSD dials Text, COPY copies Text),
    // computed from the order's driver and price and the transfer service of backend-data.json.
    private void payToDriver(Order o, JsonObject status) {
        String payment = o.payment.toLowerCase(Locale.ROOT);
        if (payment.contains("wallet") || payment.contains("card")) return;
        JsonObject transfer = data.getAsJsonObject("transfer");
        String phone = o.driver.get("Phone").getAsString();
        String digits = phone.replaceAll("\\D", "");
        long sum = Math.round(o.price);
        JsonArray commands = new JsonArray();
        commands.add(obj("Name", "Pay by SMS", "Type", "SMS", "Phone", transfer.get("SmsPhone").getAsString(),
                "Text", String.format(Locale.ROOT, transfer.get("SmsText").getAsString(), digits, sum)));
        commands.add(obj("Name", "Pay by USSD", "Type", "USSD", "Text", String.format(Locale.ROOT, transfer.get("Ussd").getAsString(), digits, sum)));
        commands.add(obj("Name", "Copy the driver's number", "Type", "COPY", "Text", phone));
        status.add("Pay2Driver", obj("Description", String.format(Locale.ROOT, "Pay %s %d %s for the trip", o.driver.get("Name").getAsString(),
                sum, data.get("currency").getAsString()), "Drivers", commands));
    }

    // the calculation's line items (CalculateResponseDto.PriceDetails: Title, Value, Details), computed
    // from the fare as price() applies it: the base fare, the distance and the time; the minimum price when it applies.
    private JsonArray priceDetails(JsonObject t, double[] p, String currency) {
        JsonArray items = new JsonArray();
        double km = t.get("PerKm").getAsDouble() * p[0], minutes = t.get("PerMin").getAsDouble() * p[1];
        items.add(obj("Title", "Base fare", "Value", String.format(Locale.ROOT, "%.0f %s", t.get("BaseFare").getAsDouble(), currency)));
        items.add(obj("Title", String.format(Locale.ROOT, "%.1f km", p[0]), "Value", String.format(Locale.ROOT, "%.0f %s", km, currency)));
        items.add(obj("Title", String.format(Locale.ROOT, "%.0f min", p[1]), "Value", String.format(Locale.ROOT, "%.0f %s", minutes, currency)));
        double fare = t.get("BaseFare").getAsDouble() + km + minutes;
        if (fare < t.get("MinPrice").getAsDouble()) {
            items.add(obj("Title", "Minimum price", "Value", String.format(Locale.ROOT, "%.0f %s", p[2], currency)));
        }
        return items;
    }

    // ---- the main socket (MainSocket): the SIP account of a session's rider

    private final Map<Long, String> sipPasswords = new LinkedHashMap<>();

    /**
     * The SIP account (SipCredentialsDto: Login, Password, Server, StunServer) of the rider this auth key stands
     * for, on backend-data.json's SIP server; null for no session.
     */
    synchronized JsonObject sipAccount(String authKey) {
        User u = authKey == null ? null : sessions.get(authKey);
        if (u == null) return null;
        JsonObject sip = data.getAsJsonObject("sip");
        String password = sipPasswords.computeIfAbsent(u.id, id -> Long.toHexString(random.nextLong()));
        return obj("Login", "rider" + u.id, "Password", password, "Server", sip.get("Server"), "StunServer", sip.get("StunServer"));
    }
}
