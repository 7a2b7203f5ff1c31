// Stands in for the merchant's web service that backend/IBackendAPI calls (form-encoded POSTs,
// Gson JSON replies), with state in memory and content from seed.json in English and Arabic.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

public class BackendServer {

    private static final Set<String> ENDPOINTS = Set.of("signIn", "verifyEmail", "addAddressBook", "editAddressBook",
            "deleteAddressBook", "setAddressBookDefault", "forgotPassword", "changePassword", "signUp", "editProfile",
            "privacyPolicy", "termsAndConditions", "aboutMerchant", "getNews", "treatmentServices", "merchantProducts",
            "updateBooking", "getTableDetails", "bookTable", "feedback", "booking", "afterCare", "advanceSearch",
            "searchProducts", "updatedServices", "bookingHistory");

    private final Gson gson = new Gson();
    private final String seedText;
    private final JsonObject seed;
    private final String media;
    private final HttpServer server;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    private final List<JsonObject> reservations = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private int nextUserId = 1;
    private int nextAddressId = 1;
    private int nextBookingId = 1001;
    private int failStatus;

    public static void main(String[] args) throws IOException {
        start(8089);
        System.out.println("Backend replacement listening on http://127.0.0.1:8089/");
    }

    /** Starts a server with fresh state from the seed; stop() ends it. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/backend/seed.json");
        }
        try (InputStream s = in) {
            seedText = new String(s.readAllBytes(), StandardCharsets.UTF_8);
        }
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        media = "http://127.0.0.1:" + port + "/media/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the modification date that replies give for a key of the seed's "dates". */
    public void setDate(String key, String date) {
        seed.getAsJsonObject("dates").addProperty(key, date);
    }

    /** Makes every later API request answer this HTTP status with no body; 0 answers normally again. */
    public void failWith(int status) {
        failStatus = status;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (failStatus != 0 && !path.startsWith("/media/")) {
                exchange.sendResponseHeaders(failStatus, -1);
                return;
            }
            byte[] out;
            String type;
            if (path.startsWith("/media/")) {
                out = image(path.substring("/media/".length()));
                type = "image/png";
            } else {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonObject reply = answer(path.substring(path.lastIndexOf('/') + 1), form);
                out = reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            if (out == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private JsonObject answer(String name, Map<String, String> f) {
        if (!ENDPOINTS.contains(name)) {
            return null;
        }
        String lang = "ar".equals(f.get("lang")) ? "ar" : "en";
        if (name.equals("aboutMerchant")) {
            if (!seed.get("merchant_key").getAsString().equals(f.get("api_key"))) {
                return reply(403, msg("unknown_merchant", lang), null, null);
            }
            JsonObject merchant = local(seed.get("merchant"), lang).getAsJsonObject();
            merchant.addProperty("private_key", seed.get("private_key").getAsString());
            merchant.addProperty("media", media);
            withMedia(merchant.getAsJsonArray("branches"));
            return reply(200, msg("ok", lang), date("about"), merchant);
        }
        if (!seed.get("private_key").getAsString().equals(f.get("api_key"))) {
            return reply(403, msg("invalid_key", lang), null, null);
        }
        switch (name) {
            case "signUp": return signUp(f, lang);
            case "verifyEmail": return verifyEmail(f);
            case "signIn": return signIn(f, lang);
            case "forgotPassword":
                return byEmail(v(f, "email")) == null ? reply(403, msg("email_unknown", lang), null, null)
                        : reply(200, msg("reset_sent", lang), null, null);
            case "changePassword": return changePassword(f, lang);
            case "editProfile": return editProfile(f, lang);
            case "addAddressBook":
            case "editAddressBook":
            case "deleteAddressBook":
            case "setAddressBookDefault": return addressBook(name, f, lang);
            case "treatmentServices":
                return reply(200, msg("ok", lang), date("treatments"), withMedia(local(seed.get("treatments"), lang).getAsJsonArray()));
            case "getNews":
                return reply(200, msg("ok", lang), date("news"), withMedia(local(seed.get("news"), lang).getAsJsonArray()));
            case "merchantProducts": return products(f, lang);
            case "afterCare": return page("afer_care", "after_care", lang);
            case "termsAndConditions": return page("terms_and_conditions", "terms", lang);
            case "privacyPolicy": return page("privacy_policy", "privacy", lang);
            case "updatedServices":
                JsonArray dates = new JsonArray();
                for (String key : new String[]{"about", "products", "news", "treatments", "terms", "privacy"}) {
                    JsonObject d = new JsonObject();
                    d.addProperty("modification_date", date(key));
                    dates.add(d);
                }
                return reply(200, msg("ok", lang), null, dates);
            case "advanceSearch": return advanceSearch(f, lang);
            case "searchProducts": return searchProducts(f, lang);
            case "booking": return booking(f, lang);
            case "updateBooking":
                JsonObject paid = bookings.get(v(f, "merchant_reference"));
                if (paid == null) {
                    return reply(403, msg("unknown_booking", lang), null, null);
                }
                paid.addProperty("fort_id", v(f, "fort_id"));
                paid.addProperty("booking_status", "1");
                return reply(200, msg("paid", lang), null, null);
            case "bookingHistory": return bookingHistory(f, lang);
            case "getTableDetails":
            case "bookTable": return tables(name, f);
            case "feedback":
            default:
                if (v(f, "message").trim().isEmpty()) {
                    return reply(403, msg("message_required", lang), null, null);
                }
                JsonObject feedback = new JsonObject();
                for (String key : new String[]{"customer_id", "rating", "phone", "email", "message", "lang"}) {
                    feedback.addProperty(key, v(f, key));
                }
                feedbacks.add(feedback);
                return reply(200, msg("thanks", lang), null, null);
        }
    }

    private JsonObject signUp(Map<String, String> f, String lang) {
        String email = v(f, "email").trim();
        if (email.isEmpty()) {
            return reply(403, msg("email_required", lang), null, null);
        }
        if (byEmail(email) != null) {
            return reply(403, msg("email_taken", lang), null, null);
        }
        String[] place = place(v(f, "city_id"), v(f, "district_id"), lang);
        if (place == null) {
            return reply(403, msg("unknown_city", lang), null, null);
        }
        String id = String.valueOf(nextUserId++);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        for (String key : new String[]{"first_name", "last_name", "phone", "birth_date"}) {
            user.addProperty(key, v(f, key));
        }
        user.addProperty("email", email);
        user.addProperty("gender", "");
        user.addProperty("code", "BRZ" + (1000 + Integer.parseInt(id)));
        JsonArray addresses = new JsonArray();
        addresses.add(address(new JsonObject(), f, place, place[1]));
        addresses.get(0).getAsJsonObject().addProperty("default", "1");
        user.add("customer_addresses", addresses);
        users.put(id, user);
        passwords.put(id, v(f, "password"));
        return reply(200, msg("signed_up", lang), null, user);
    }

    private JsonObject verifyEmail(Map<String, String> f) {
        JsonObject user = byEmail(v(f, "email"));
        return user == null ? reply(202, msg("email_unknown", "en"), null, null) : reply(200, msg("email_known", "en"), null, user);
    }

    private JsonObject signIn(Map<String, String> f, String lang) {
        JsonObject user = byEmail(v(f, "email"));
        if (user == null || !passwords.get(user.get("id").getAsString()).equals(v(f, "password"))) {
            return reply(403, msg("bad_login", lang), null, null);
        }
        return reply(200, msg("signed_in", lang), null, user);
    }

    private JsonObject changePassword(Map<String, String> f, String lang) {
        JsonObject user = byEmail(v(f, "email"));
        if (user == null) {
            return reply(403, msg("unknown_customer", lang), null, null);
        }
        String id = user.get("id").getAsString();
        if (!passwords.get(id).equals(v(f, "password"))) {
            return reply(403, msg("wrong_password", lang), null, null);
        }
        passwords.put(id, v(f, "new_password"));
        return reply(200, msg("password_changed", lang), null, null);
    }

    private JsonObject editProfile(Map<String, String> f, String lang) {
        JsonObject user = users.get(v(f, "customer_id"));
        if (user == null || !user.get("email").getAsString().equalsIgnoreCase(v(f, "email").trim())) {
            return reply(403, msg("unknown_customer", lang), null, null);
        }
        JsonObject address = find(user, v(f, "address_id"));
        if (address == null) {
            return reply(403, msg("unknown_address", lang), null, null);
        }
        String[] place = place(v(f, "city_id"), v(f, "district_id"), lang);
        if (place == null) {
            return reply(403, msg("unknown_city", lang), null, null);
        }
        for (String key : new String[]{"first_name", "last_name", "gender", "phone", "birth_date"}) {
            user.addProperty(key, v(f, key));
        }
        address.addProperty("city_id", v(f, "city_id"));
        address.addProperty("district_id", v(f, "district_id"));
        address.addProperty("country_id", place[0]);
        return reply(200, msg("profile_updated", lang), null, user);
    }

    private JsonObject addressBook(String name, Map<String, String> f, String lang) {
        JsonObject user = users.get(v(f, "customer_id"));
        if (user == null) {
            return reply(403, msg("unknown_customer", lang), null, null);
        }
        JsonArray addresses = user.getAsJsonArray("customer_addresses");
        JsonObject address = find(user, v(f, "address_id"));
        if (!name.equals("addAddressBook") && address == null) {
            return reply(403, msg("unknown_address", lang), null, null);
        }
        if (name.equals("deleteAddressBook")) {
            if (address.get("default").getAsString().equals("1")) {
                return reply(403, msg("default_kept", lang), null, null);
            }
            addresses.remove(address);
            return reply(200, msg("address_deleted", lang), null, user);
        }
        if (name.equals("setAddressBookDefault")) {
            for (JsonElement a : addresses) {
                a.getAsJsonObject().addProperty("default", a == address ? "1" : "0");
            }
            return reply(200, msg("default_set", lang), null, user);
        }
        String[] place = place(v(f, "city_id"), v(f, "district_id"), lang);
        if (place == null) {
            return reply(403, msg("unknown_city", lang), null, null);
        }
        if (address == null) {
            address = new JsonObject();
            address.addProperty("default", addresses.size() == 0 ? "1" : "0");
            addresses.add(address(address, f, place, v(f, "address")));
            return reply(200, msg("address_added", lang), null, user);
        }
        address(address, f, place, v(f, "address"));
        return reply(200, msg("address_updated", lang), null, user);
    }

    private JsonObject address(JsonObject address, Map<String, String> f, String[] place, String text) {
        if (!address.has("id")) {
            address.addProperty("id", String.valueOf(nextAddressId++));
        }
        for (String key : new String[]{"first_name", "last_name", "phone", "city_id", "district_id"}) {
            address.addProperty(key, v(f, key));
        }
        address.addProperty("address", text);
        address.addProperty("country_id", place[0]);
        return address;
    }

    private static JsonObject find(JsonObject user, String addressId) {
        for (JsonElement a : user.getAsJsonArray("customer_addresses")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(addressId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Region id and "district, city" text for a city and district of the seed, or null. */
    private String[] place(String cityId, String districtId, String lang) {
        for (JsonElement region : seed.getAsJsonObject("merchant").getAsJsonArray("regions")) {
            for (JsonElement c : region.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = local(c, lang).getAsJsonObject();
                if (!city.get("id").getAsString().equals(cityId)) {
                    continue;
                }
                String regionId = region.getAsJsonObject().get("id").getAsString();
                if (districtId.isEmpty()) {
                    return new String[]{regionId, city.get("name").getAsString()};
                }
                for (JsonElement d : city.getAsJsonArray("districts")) {
                    if (d.getAsJsonObject().get("id").getAsString().equals(districtId)) {
                        return new String[]{regionId, d.getAsJsonObject().get("name").getAsString() + ", " + city.get("name").getAsString()};
                    }
                }
            }
        }
        return null;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject products(Map<String, String> f, String lang) {
        JsonArray all = withMedia(local(seed.get("products"), lang).getAsJsonArray());
        JsonArray chosen = new JsonArray();
        for (JsonElement p : all) {
            if (v(f, "category_id").equals("0") || p.getAsJsonObject().get("category_id").getAsString().equals(v(f, "category_id"))) {
                chosen.add(p);
            }
        }
        int page = number(v(f, "page_number"), 1);
        int perPage = number(v(f, "per_page"), Math.max(chosen.size(), 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < chosen.size() && i < page * perPage; i++) {
            slice.add(chosen.get(i));
        }
        if (slice.size() == 0) {
            return reply(403, msg("no_products", lang), date("products"), slice);
        }
        return reply(200, msg("ok", lang), date("products"), slice);
    }

    private JsonObject advanceSearch(Map<String, String> f, String lang) {
        String keyword = v(f, "keyword").trim().toLowerCase();
        JsonObject data = new JsonObject();
        data.add("categories", matches(seed.getAsJsonObject("merchant").get("categories"), "category_name", keyword, lang));
        data.add("products", matches(seed.get("products"), "product_name", keyword, lang));
        data.add("features", new JsonArray());
        data.add("ingredients", new JsonArray());
        if (keyword.isEmpty() || data.getAsJsonArray("categories").size() + data.getAsJsonArray("products").size() == 0) {
            return reply(403, msg("not_found", lang), null, data);
        }
        return reply(200, msg("ok", lang), null, data);
    }

    private JsonArray matches(JsonElement items, String nameKey, String keyword, String lang) {
        JsonArray found = new JsonArray();
        for (JsonElement item : local(items, lang).getAsJsonArray()) {
            String name = item.getAsJsonObject().get(nameKey).getAsString();
            if (name.toLowerCase().contains(keyword)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("id", item.getAsJsonObject().get("id").getAsString());
                hit.addProperty("name", name);
                found.add(hit);
            }
        }
        return found;
    }

    private JsonObject searchProducts(Map<String, String> f, String lang) {
        String field = v(f, "key").equals("category") ? "category_id" : v(f, "key").equals("product") ? "id" : null;
        JsonArray found = new JsonArray();
        for (JsonElement p : withMedia(local(seed.get("products"), lang).getAsJsonArray())) {
            if (field != null && p.getAsJsonObject().get(field).getAsString().equals(v(f, "id"))) {
                found.add(p);
            }
        }
        return reply(found.size() == 0 ? 403 : 200, msg(found.size() == 0 ? "not_found" : "ok", lang), null, found);
    }

    private JsonObject booking(Map<String, String> f, String lang) {
        int time = minutes(v(f, "booking_time"));
        if (!isDate(v(f, "booking_date")) || time < 0) {
            return reply(403, msg("bad_time", lang), null, null);
        }
        JsonArray services = new JsonArray();
        int price = 0;
        int duration = 0;
        try {
            for (JsonElement s : JsonParser.parseString(v(f, "booking_services")).getAsJsonArray()) {
                JsonObject treatment = treatment(s.getAsJsonObject().get("service_id").getAsString());
                if (treatment == null) {
                    return reply(403, msg("no_treatment", lang), null, null);
                }
                services.add(treatment.get("id"));
                price += treatment.get("price").getAsInt();
                duration += treatment.get("duration").getAsInt();
            }
        } catch (RuntimeException e) {
            services = new JsonArray();
        }
        if (services.size() == 0) {
            return reply(403, msg("no_treatment", lang), null, null);
        }
        String id = String.valueOf(nextBookingId++);
        JsonObject booking = new JsonObject();
        booking.addProperty("id", id);
        for (String key : new String[]{"customer_id", "name", "email", "phone", "message", "booking_date", "device_id"}) {
            booking.addProperty(key, v(f, key));
        }
        booking.addProperty("booking_time", String.format("%02d:%02d", time / 60 % 24, time % 60));
        booking.addProperty("price", String.valueOf(price));
        booking.addProperty("duration", String.valueOf(duration));
        booking.add("services", services);
        booking.addProperty("booking_status", "0");
        booking.addProperty("sdk_token", UUID.randomUUID().toString().replace("-", ""));
        bookings.put(id, booking);
        JsonObject data = new JsonObject();
        data.addProperty("booking_id", id);
        data.addProperty("sdk_token", booking.get("sdk_token").getAsString());
        return reply(200, msg("booked", lang), null, data);
    }

    private JsonObject treatment(String id) {
        for (JsonElement t : seed.getAsJsonArray("treatments")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject bookingHistory(Map<String, String> f, String lang) {
        if (!users.containsKey(v(f, "customer_id"))) {
            return reply(403, msg("unknown_customer", lang), null, new JsonArray());
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : bookings.values()) {
            if (!b.get("customer_id").getAsString().equals(v(f, "customer_id"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "booking_date", "booking_time", "price", "duration", "booking_status"}) {
                row.add(key, b.get(key));
            }
            List<String> names = new ArrayList<>();
            for (JsonElement s : b.getAsJsonArray("services")) {
                names.add(local(treatment(s.getAsString()).get("name"), lang).getAsString());
            }
            row.addProperty("booking_services", String.join(", ", names));
            row.addProperty("stylist", "");
            list.add(row);
        }
        return reply(200, msg("ok", lang), null, list);
    }

    private JsonObject tables(String name, Map<String, String> f) {
        JsonObject branch = null;
        for (JsonElement b : seed.getAsJsonObject("merchant").getAsJsonArray("branches")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(v(f, "branch_id"))) {
                branch = local(b, "en").getAsJsonObject();
            }
        }
        if (branch == null || !seed.getAsJsonObject("tables").has(v(f, "branch_id"))) {
            return reply(403, msg("unknown_branch", "en"), null, null);
        }
        int start = minutes(v(f, "start_time"));
        int end = minutes(v(f, "end_time"));
        if (!isDate(v(f, "arrival_date")) || start < 0 || end < 0) {
            return reply(403, msg("bad_time", "en"), null, null);
        }
        if (end <= start) {
            end += 24 * 60;
        }
        JsonArray details = new JsonArray();
        for (JsonElement t : seed.getAsJsonObject("tables").getAsJsonArray(v(f, "branch_id"))) {
            JsonObject table = t.getAsJsonObject().deepCopy();
            table.addProperty("booking_status", reserved(v(f, "branch_id"), table.get("id").getAsString(), v(f, "arrival_date"), start, end) ? "1" : "0");
            details.add(table);
        }
        if (name.equals("getTableDetails")) {
            branch.addProperty("media", media);
            JsonObject data = new JsonObject();
            JsonArray branches = new JsonArray();
            branches.add(branch);
            data.add("branch", branches);
            data.add("tableLocationDetail", details);
            return reply(200, msg("ok", "en"), null, data);
        }
        for (JsonElement t : details) {
            if (t.getAsJsonObject().get("id").getAsString().equals(v(f, "table_id"))) {
                if (t.getAsJsonObject().get("booking_status").getAsString().equals("1")) {
                    return reply(403, msg("table_taken", "en"), null, null);
                }
                JsonObject reservation = new JsonObject();
                for (String key : new String[]{"branch_id", "table_id", "customer_id", "customer_name", "email_address", "phone_number", "arrival_date"}) {
                    reservation.addProperty(key, v(f, key));
                }
                reservation.addProperty("start", start);
                reservation.addProperty("end", end);
                reservations.add(reservation);
                return reply(200, msg("table_booked", "en"), null, null);
            }
        }
        return reply(403, msg("unknown_table", "en"), null, null);
    }

    private boolean reserved(String branchId, String tableId, String date, int start, int end) {
        for (JsonObject r : reservations) {
            if (r.get("branch_id").getAsString().equals(branchId) && r.get("table_id").getAsString().equals(tableId)
                    && r.get("arrival_date").getAsString().equals(date)
                    && start < r.get("end").getAsInt() && r.get("start").getAsInt() < end) {
                return true;
            }
        }
        return false;
    }

    /** Minutes since midnight of "H:m" or "H:m:s", or -1. */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        if (parts.length < 2) {
            return -1;
        }
        int hours = number(parts[0], -1);
        int mins = number(parts[1], -1);
        return hours < 0 || mins < 0 ? -1 : hours * 60 + mins;
    }

    private static boolean isDate(String date) {
        try {
            LocalDate.parse(date);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonObject page(String key, String seedKey, String lang) {
        JsonObject data = new JsonObject();
        data.add(key, local(seed.get(seedKey), lang));
        return reply(200, msg("ok", lang), date(seedKey), data);
    }

    private JsonArray withMedia(JsonArray items) {
        for (JsonElement item : items) {
            item.getAsJsonObject().addProperty("media", media);
        }
        return items;
    }

    /** Copies a seed element, replacing each {"en":..,"ar":..} pair by the asked language. */
    private static JsonElement local(JsonElement e, String lang) {
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(local(item, lang));
            }
            return copy;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 2 && o.has("en") && o.has("ar")) {
            return o.get(lang);
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            copy.add(entry.getKey(), local(entry.getValue(), lang));
        }
        return copy;
    }

    private String msg(String key, String lang) {
        return seed.getAsJsonObject("messages").getAsJsonObject(key).get(lang).getAsString();
    }

    private String date(String key) {
        return seed.getAsJsonObject("dates").get(key).getAsString();
    }

    private static String v(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject reply(int status, String message, String modificationDate, JsonElement data) {
        JsonObject header = new JsonObject();
        header.addProperty("status", status);
        header.addProperty("message", message);
        header.addProperty("modification_date", modificationDate != null ? modificationDate
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject body = new JsonObject();
        // A refusal carries no data, so that replies whose data is a list still parse.
        if (data != null || status == 200) {
            body.add("data", data != null ? data : new JsonObject());
        }
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.add("body", body);
        return reply;
    }

    /** A solid-colour PNG for a media name that the seed uses, or null. */
    private byte[] image(String name) throws IOException {
        if (!name.endsWith(".png") || !seedText.contains("\"" + name + "\"")) {
            return null;
        }
        int h = name.hashCode();
        int rgb = ((128 + (h & 0x7f)) << 16) | ((128 + (h >> 8 & 0x7f)) << 8) | (128 + (h >> 16 & 0x7f));
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
