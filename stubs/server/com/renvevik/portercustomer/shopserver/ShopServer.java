/*
 * Serves the shop's HTTP API on the loopback address, building every answer from the JSON data
 * file on the class path plus users, tokens, addresses, orders, payment logs and checkouts kept in
 * memory for the run. start() loads the data, and the constructor reads users, addresses and
 * orders with snake_case field mapping, fills each order item's supplier, tax, date and payment
 * fields from its product and order, and sets each next id one past the highest loaded. handle()
 * parses a Request, records it and routes it inside one lock on the server, so requests change
 * state one at a time. route() and customer() pick a method by path segments and their expected
 * count. A thrown Reply.Fail becomes that status with its body, and any other runtime exception
 * becomes a 500.
 */
package com.renvevik.portercustomer.shopserver;

import static com.renvevik.portercustomer.shopserver.Catalog.d;
import static com.renvevik.portercustomer.shopserver.Catalog.i;
import static com.renvevik.portercustomer.shopserver.Catalog.money;
import static com.renvevik.portercustomer.shopserver.Catalog.objs;
import static com.renvevik.portercustomer.shopserver.Catalog.s;
import static com.renvevik.portercustomer.shopserver.Catalog.tr;
import static com.renvevik.portercustomer.shopserver.Reply.obj;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Collator;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * A small working stand-in for the shop's web API. It answers any Host (the app reaches it through
 * the JVM's HTTP proxy settings), keeps users, tokens, addresses, orders and payment logs in memory
 * for the run, and computes every answer from shop-data.json and that state.
 */
public final class ShopServer {

    // ---- state, public so that tests can inspect it (field names map to the data file's snake_case keys)

    public static final class User {
        public int id, cityId;
        public String name = "", lastName = "", email = "", password = "", mobile1 = "", mobile2 = "", phone1 = "",
                phone2 = "", socialPlatform = "", socialId = "";
    }

    public static final class Address {
        public int id, userId, countryId, cityId;
        public String name = "", addressTitle = "", email = "", mobile = "", address = "";
        public double lat, lng;
    }

    public static final class Order {
        public int id, userId, supplierId, addressId;
        @SerializedName("order_state_id") public int stateId;
        @SerializedName("customer_comments") public String comments = "";
        public String createdAt = "", deliverDate = "", olpStatus = "", platform = "", merchantTransactionId = "",
                statusMsg = "", bank = "", transactionStatus = "", paymentResponse = "";
        public double deliveryExtraCharge;
        public List<OrderItem> items = new ArrayList<>();
    }

    public static final class OrderItem {
        public int id, orderId, orderListsId, productId, packageId, supplierId, taxId, quantity;
        public Integer optionId, campaignId;
        public String price = "", tax = "", paymentMethod = "", last = "", createdAt = "";
    }

    public static final class PaymentLog {
        public int id, userId;
        public String merchantTransactionId, logStatus, platform, saveData, transactionResponses, supplierData, status;
    }

    private static final class Checkout {
        String id, amount, olpInfoId, merchantTransactionId;
    }

    public static final int STATE_PENDING = 1, STATE_APPROVED = 2, STATE_CANCELED = 3;
    // pages of 3, so that a top category of the shop data (Food has 4 products) runs to a second page
    private static final int PAGE_SIZE = 3, RAIL_SIZE = 10;
    private static final Set<String> IMAGE_FOLDERS =
            Set.of("products", "homeSlider", "productCategories", "childCategories", "campaignAds");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Catalog cat;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Address> addresses = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, PaymentLog> paymentLogs = new LinkedHashMap<>();
    private final Map<String, Checkout> checkouts = new HashMap<>();
    private final List<String> debugMessages = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser, nextAddress, nextOrder, nextItem = 1, nextLog = 1;

    private HttpServer http;
    private ExecutorService executor;
    private boolean stopped;
    private boolean verbose;
    private String failing;

    private ShopServer(JsonObject data) {
        cat = new Catalog(data);
        Gson snake = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = snake.fromJson(e, User.class);
            users.put(u.id, u);
        }
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            Address a = snake.fromJson(e, Address.class);
            addresses.put(a.id, a);
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            Order o = snake.fromJson(e, Order.class);
            for (OrderItem it : o.items) {
                JsonObject product = cat.products.get(it.productId);
                it.orderId = it.orderListsId = o.id;
                it.supplierId = i(product, "supplier_id");
                it.taxId = i(product, "tax_id");
                it.createdAt = o.createdAt;
                it.paymentMethod = o.olpStatus;
                it.last = "1";
                nextItem = Math.max(nextItem, it.id + 1);
            }
            orders.put(o.id, o);
        }
        nextUser = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        nextAddress = addresses.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        nextOrder = orders.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
    }

    // ---- lifecycle

    /** Starts a server on the port (0 = any free port), loading "/shop-data.json" from the class path. */
    public static ShopServer start(int port) {
        ShopServer s = new ShopServer(loadData());
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    private static JsonObject loadData() {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            if (in == null) throw new IllegalStateException("shop-data.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.verbose = true;
        System.out.println("Shop server listening on port " + s.getPort());
        new CountDownLatch(1).await();
    }

    // ---- inspection for tests

    /** Number of cities of a country in the shop data. */
    public int cityCount(int countryId) {
        return (int) cat.cities.values().stream().filter(c -> i(c, "country_id") == countryId).count();
    }

    public synchronized List<User> users() {
        return List.copyOf(users.values());
    }

    public synchronized List<Address> addresses() {
        return List.copyOf(addresses.values());
    }

    public synchronized List<Order> orders() {
        return List.copyOf(orders.values());
    }

    public synchronized List<PaymentLog> paymentLogs() {
        return List.copyOf(paymentLogs.values());
    }

    public synchronized List<String> debugMessages() {
        return List.copyOf(debugMessages);
    }

    /** Every request so far as "METHOD /path?query" (the path as sent, index.php included). */
    public synchronized List<String> requests() {
        return List.copyOf(requests);
    }

    /** A copy of the shop data as loaded (stock as it is now). */
    public synchronized JsonObject data() {
        return cat.data.deepCopy();
    }

    /** Makes the server fail (HTTP 500) every request whose path contains the text; null ends it. */
    public synchronized void failRequestsTo(String pathPart) {
        failing = pathPart;
    }

    /** A fresh access token for a registered user, as log-in would give. */
    public synchronized String tokenFor(String email) {
        User u = userByEmail(email);
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return newToken(u);
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = new Request(ex);
            synchronized (this) {
                requests.add(r.method + " " + r.target);
                if (verbose) System.out.println(r.method + " " + r.target);
                reply = failing != null && r.target.contains(failing)
                        ? Reply.json(500, obj("message", "Server error")) : route(r);
            }
        } catch (Reply.Fail f) {
            reply = Reply.json(f.status, f.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, obj("message", "Server error: " + e));
        }
        try {
            reply.send(ex);
        } finally {
            ex.close();
        }
    }

    private Reply route(Request r) {
        List<String> s = r.seg;
        if (s.size() == 3 && s.get(0).equals("images") && IMAGE_FOLDERS.contains(s.get(1))) return Reply.png(s.get(2));
        if (s.equals(List.of("admin", "filters"))) return Reply.json(cat.arr("filters"));
        if (s.equals(List.of("api", "get-privacy"))) {
            JsonObject p = cat.data.getAsJsonObject("privacy");
            return Reply.json(obj("title", tr(p, "title", lang(r)), "details", tr(p, "details", lang(r))));
        }
        if (s.size() >= 3 && s.get(0).equals("api") && s.get(1).equals("customer")) return customer(r, s.subList(2, s.size()));
        throw notFound();
    }

    /** Path segments each /api/customer/ call takes, its name included (products and order-history vary). */
    private static final Map<String, Integer> ARITY = Map.ofEntries(
            Map.entry("cities", 2), Map.entry("class-level-childes", 3), Map.entry("option-items", 2),
            Map.entry("pro-campaign-ads", 3), Map.entry("purchases-limit", 2), Map.entry("customer", 2),
            Map.entry("update-address", 2), Map.entry("delete-address", 2), Map.entry("cancel-order", 2),
            Map.entry("delete-order-item", 2), Map.entry("get-payment-status", 3));

    private Reply customer(Request r, List<String> s) {
        String name = s.get(0);
        if (!name.equals("products") && !name.equals("order-history")) size(s, ARITY.getOrDefault(name, 1));
        String a1 = s.size() > 1 ? s.get(1) : null;
        switch (name) {
            // catalogue
            case "production-state": return Reply.json(obj("status", s(cat.data, "production_state")));
            case "countries": return Reply.json(countries(r));
            case "cities": return Reply.json(cities(id(a1), lang(r)));
            case "customer-notifications": return Reply.json(cat.arr("customer_notifications"));
            case "taxes": return Reply.json(cat.arr("taxes"));
            case "home-slider": return Reply.json(cat.arr("home_slider"));
            case "customer-payment-method": return Reply.json(cat.arr("payment_methods"));
            case "all-suppliers": return Reply.json(suppliers());
            case "basket-conditions": return Reply.json(basketConditions(r));
            case "products": return products(r, s.subList(1, s.size()));
            case "search": return Reply.json(search(r));
            case "class-level-childes": return Reply.json(levelChildren(r, a1, id(s.get(2))));
            case "option-items": return Reply.json(optionItems(r, id(a1)));
            case "offers": return Reply.json(offers(r));
            case "pro-campaign-ads": return Reply.json(campaignProducts(r, id(a1), id(s.get(2))));
            case "most-purchases": return Reply.json(mostPurchases(r));
            case "suggested-products": return Reply.json(suggested(r, user(r)));
            case "purchases-limit": return Reply.text(boughtInCampaign(user(r).id, id(a1)));
            // account
            case "login": return login(r);
            case "registration": return register(r);
            case "profile": return Reply.json(profile(user(r)));
            case "social-login": return socialAnswer(userBySocialId(r.get("social_id")));
            case "social-register": return socialRegister(r);
            case "reset-password": return resetPassword(r);
            case "customer": return editProfile(r, user(r), id(a1));
            case "change-password": return changePassword(r, user(r));
            // addresses: a guest's cart asks without any token and gets an empty list
            case "addresses": return Reply.json(r.token == null ? new JsonArray() : addressList(user(r)));
            case "add-address": return Reply.text(saveAddress(r, user(r), null).id);
            case "update-address": return Reply.json(obj("message", "Address updated", "id", saveAddress(r, user(r), id(a1)).id));
            case "delete-address": deleteAddress(user(r), id(a1)); return Reply.json(obj("message", "Address deleted"));
            // orders
            case "place-order": return Reply.text(placeOrder(r, user(r)).id);
            case "place-order-item": return Reply.text(placeOrderItem(r, user(r)).id);
            case "order-history":
                if (s.size() == 1) return Reply.json(orderHistory(user(r)));
                size(s, 2);
                return Reply.json(orderItems(r, ownOrder(user(r), id(a1))));
            case "order-status": return Reply.json(orderStates());
            case "cancel-order": cancelOrder(ownOrder(user(r), id(a1))); return Reply.json(obj("message", "Order canceled"));
            case "delete-order-item": deleteOrderItem(user(r), id(a1)); return Reply.json(obj("message", "Item deleted"));
            // payment
            case "olp-info": return Reply.json(olpInfo(r.get("payment_brand")));
            case "payment-logs": return Reply.json(obj("id", addPaymentLog(r, user(r)).id));
            case "prepare-checkout": return Reply.json(prepareCheckout(r, user(r)));
            case "get-payment-status": return paymentStatus(s.get(2));
            case "update-status": updatePaymentStatus(r, user(r)); return Reply.json(obj("message", "Status updated"));
            case "add-debug":
                debugMessages.add(r.get("mobile_name") + ": " + r.get("msg"));
                return Reply.json(obj("message", "Saved"));
            default: throw notFound();
        }
    }

    // ---- helpers for routing, auth and validation

    private static Reply.Fail notFound() {
        return new Reply.Fail(404, "Not Found");
    }

    private static void size(List<String> s, int expected) {
        if (s.size() != expected) throw notFound();
    }

    private static int id(String segment) {
        try {
            return Integer.parseInt(segment);
        } catch (NumberFormatException e) {
            throw notFound();
        }
    }

    private String lang(Request r) {
        return r.lang(cat.defaultLocale);
    }

    /** The user the bearer token belongs to; 401 when the token is missing or unknown. */
    private User user(Request r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        if (id == null || !users.containsKey(id)) throw new Reply.Fail(401, "Unauthenticated.");
        return users.get(id);
    }

    private String newToken(User u) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        tokens.put(sb.toString(), u.id);
        return sb.toString();
    }

    private JsonObject tokenAnswer(User u) {
        return obj("access_token", newToken(u), "token_type", "Bearer", "expires_in", 31536000, "user_id", u.id);
    }

    private User userByEmail(String email) {
        for (User u : users.values()) if (!email.isEmpty() && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** Collects validation errors; failIfAny() answers 422 with them in the usual errors map. */
    private static final class Errors {
        final Map<String, List<String>> map = new LinkedHashMap<>();

        void add(String field, String message) {
            map.computeIfAbsent(field, k -> new ArrayList<>()).add(message);
        }

        List<String> all() {
            List<String> list = new ArrayList<>();
            map.values().forEach(list::addAll);
            return list;
        }

        void failIfAny() {
            if (map.isEmpty()) return;
            JsonObject errors = new JsonObject();
            map.forEach((k, v) -> errors.add(k, Reply.arr(v)));
            throw new Reply.Fail(422, obj("message", "The given data was invalid.", "errors", errors));
        }
    }

    private static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static double parseOr(String s, double fallback) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- catalogue answers

    private JsonArray countries(Request r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cat.countries.values()) {
            a.add(obj("id", i(c, "id"), "country", tr(c, "country", lang(r)), "translations", Reply.arr(List.of(
                    obj("locale", "ar", "country", s(c, "country_ar")), obj("locale", "en", "country", s(c, "country_en"))))));
        }
        return a;
    }

    private JsonArray cities(int countryId, String lang) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cat.cities.values()) {
            if (i(c, "country_id") != countryId) continue;
            JsonObject o = c.deepCopy();
            o.addProperty("city", tr(c, "city", lang));
            a.add(o);
        }
        return a;
    }

    private JsonArray suppliers() {
        JsonArray a = new JsonArray();
        for (JsonObject sup : cat.suppliers.values()) {
            a.add(obj("id", i(sup, "id"), "name", s(sup, "name"), "contact_name", s(sup, "contact_name")));
        }
        return a;
    }

    private JsonObject basketConditions(Request r) {
        JsonObject b = cat.data.getAsJsonObject("basket_conditions");
        return obj("delivery_rules", obj("delivery_condition", tr(b, "delivery_condition", lang(r))),
                "suppliers_basket", b.get("suppliers").deepCopy());
    }

    private JsonArray optionItems(Request r, int optionCategoryId) {
        JsonArray items = new JsonArray();
        for (JsonObject item : cat.optionItems.values()) {
            if (i(item, "option_category_id") == optionCategoryId) {
                items.add(obj("id", i(item, "id"), "option_category_id", optionCategoryId, "option_name", tr(item, "name", lang(r))));
            }
        }
        JsonArray outer = new JsonArray();
        outer.add(items);
        return outer;
    }

    private JsonArray levelChildren(Request r, String level, int catId) {
        if (!level.equals("level2") && !level.equals("level3")) throw notFound();
        int city = r.intOr("city_id", 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : cat.children(catId)) {
            int id = i(c, "id");
            if (!cat.visible(id, city)) continue;
            boolean hasChild = cat.children(id).stream().anyMatch(k -> cat.visible(i(k, "id"), city));
            list.add(obj("id", id, "parent_id", catId, "name", tr(c, "name", lang(r)), "name_ar", s(c, "name_ar"),
                    "name_en", s(c, "name_en"), "image", s(c, "image"), "bg_color", s(c, "bg_color"),
                    "has_child", hasChild ? "Yes" : "No"));
        }
        JsonArray outer = new JsonArray();
        outer.add(list);
        return outer;
    }

    private Reply products(Request r, List<String> rest) {
        String lang = lang(r);
        int city = r.intOr("city_id", 0);
        if (!rest.isEmpty() && rest.get(0).equals("category")) {
            size(rest, 1);
            JsonArray group = new JsonArray();
            for (JsonObject top : cat.children(0)) {
                if (cat.visible(i(top, "id"), city)) group.add(cat.categoryNode(top, lang, city, 0));
            }
            JsonArray outer = new JsonArray();
            outer.add(group);
            return Reply.json(outer);
        }
        if (!rest.isEmpty() && rest.get(0).equals("details")) {
            if (rest.size() == 2) {
                JsonObject p = cat.products.get(id(rest.get(1)));
                JsonArray a = new JsonArray();
                a.add(p == null ? null : cat.fullItem(p, lang, city, null));
                return Reply.json(a);
            }
            size(rest, 3);
            JsonObject p = cat.products.get(id(rest.get(1)));
            int packageId = id(rest.get(2));
            if (p == null || !Integer.valueOf(i(p, "id")).equals(cat.packageProduct.get(packageId))) throw notFound();
            return Reply.json(cat.fullItem(p, lang, city, packageId));
        }
        if (!rest.isEmpty() && rest.get(0).equals("images")) {
            size(rest, 2);
            JsonObject p = cat.products.get(id(rest.get(1)));
            if (p == null) throw notFound();
            JsonArray a = new JsonArray();
            a.add(obj("id", i(p, "id"), "product_id", i(p, "id"), "image", s(p, "image")));
            return Reply.json(a);
        }
        if (rest.size() > 4) throw notFound();
        Integer catId = rest.isEmpty() ? null : id(rest.get(rest.size() - 1));
        for (String seg : rest) id(seg);
        Double from = r.dbl("from"), to = r.dbl("to");
        int supplier = r.intOr("supplier_id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : cat.products.values()) {
            double price = cat.lowPrice(p);
            if (!cat.serves(p, city) || (catId != null && !cat.inCategory(p, catId))) continue;
            if (supplier != 0 && i(p, "supplier_id") != supplier) continue;
            if ((from != null && price < from) || (to != null && price > to)) continue;
            list.add(p);
        }
        list.sort(order(r.get("sort"), lang));
        return Reply.json(page(list, r.intOr("page", 1), p -> cat.listItem(p, lang, city)));
    }

    /** Products delivered to the city whose Arabic or English name holds the name asked for (any case). */
    private JsonArray search(Request r) {
        String text = r.get("name").toLowerCase(Locale.ROOT);
        int city = r.intOr("city_id", 0);
        JsonArray a = new JsonArray();
        for (JsonObject p : cat.products.values()) {
            String names = (cat.name(p, "ar") + "\n" + cat.name(p, "en")).toLowerCase(Locale.ROOT);
            if (!text.isEmpty() && cat.serves(p, city) && names.contains(text)) a.add(cat.fullItem(p, lang(r), city, null));
        }
        return a;
    }

    private Comparator<JsonObject> order(String key, String lang) {
        Comparator<JsonObject> byId = Comparator.comparingInt(p -> i(p, "id"));
        Collator collator = Collator.getInstance(Locale.forLanguageTag(lang));
        Comparator<JsonObject> c;
        switch (key) {
            case "price_asc": c = Comparator.comparingDouble(cat::lowPrice); break;
            case "price_desc": c = Comparator.comparingDouble((JsonObject p) -> cat.lowPrice(p)).reversed(); break;
            case "newest": c = Comparator.comparing((JsonObject p) -> s(p, "created_at")).reversed(); break;
            case "name_asc": c = Comparator.comparing(p -> cat.name(p, lang), collator); break;
            case "best_selling": c = Comparator.comparingInt((JsonObject p) -> sold(i(p, "id"))).reversed(); break;
            default: return byId;
        }
        return c.thenComparing(byId);
    }

    private static JsonObject page(List<JsonObject> list, int page, Function<JsonObject, JsonObject> shape) {
        int current = Math.max(page, 1);
        int last = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray data = new JsonArray();
        int start = (current - 1) * PAGE_SIZE;
        for (int k = start; k < Math.min(list.size(), start + PAGE_SIZE); k++) data.add(shape.apply(list.get(k)));
        return obj("current_page", current, "last_page", last, "per_page", PAGE_SIZE, "total", list.size(),
                "from", data.size() == 0 ? null : start + 1, "to", data.size() == 0 ? null : start + data.size(), "data", data);
    }

    private JsonArray offers(Request r) {
        int city = r.intOr("city_id", 0);
        String lang = lang(r);
        JsonArray a = new JsonArray();
        for (JsonObject c : cat.campaigns.values()) {
            if (!cat.campaignServes(c, city)) continue;
            JsonArray sides = new JsonArray();
            for (JsonElement side : c.getAsJsonArray("side_images")) sides.add(obj("side_image", side.getAsString()));
            a.add(obj("id", i(c, "id"), "name", tr(c, "name", lang), "details", tr(c, "details", lang),
                    "discount_value", i(c, "discount_value"), "active", i(c, "active"), "image", s(c, "image"),
                    "campaign_ad_image", sides));
        }
        return a;
    }

    private JsonObject campaignProducts(Request r, int campaignId, int city) {
        JsonObject c = cat.campaigns.get(campaignId);
        if (c == null || i(c, "active") != 1) throw notFound();
        String lang = lang(r);
        List<JsonObject> list = new ArrayList<>();
        if (cat.campaignServes(c, city)) {
            for (JsonObject e : objs(c, "products")) {
                JsonObject p = cat.products.get(i(e, "product_id"));
                if (p != null && cat.serves(p, city)) list.add(p);
            }
        }
        return page(list, r.intOr("page", 1), p -> cat.fullItem(p, lang, city, null));
    }

    /** Units of a product in orders that were not canceled. */
    private int sold(int productId) {
        int n = 0;
        for (Order o : orders.values()) {
            if (o.stateId == STATE_CANCELED) continue;
            for (OrderItem it : o.items) if (it.productId == productId) n += it.quantity;
        }
        return n;
    }

    /** Best sellers first (counted from orders), then the rest of the products. */
    private JsonArray mostPurchases(Request r) {
        int city = r.intOr("city_id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : cat.products.values()) if (cat.serves(p, city)) list.add(p);
        list.sort(order("best_selling", "en"));
        JsonArray a = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(RAIL_SIZE, list.size()))) a.add(cat.fullItem(p, lang(r), city, null));
        return a;
    }

    /** Products the user has not bought yet, those from top categories the user buys from first, newest next. */
    private JsonArray suggested(Request r, User u) {
        int city = r.intOr("city_id", 0);
        Set<Integer> bought = new HashSet<>(), tops = new HashSet<>();
        for (Order o : orders.values()) {
            if (o.userId != u.id) continue;
            for (OrderItem it : o.items) {
                bought.add(it.productId);
                JsonObject p = cat.products.get(it.productId);
                if (p != null) tops.add(cat.topOf(i(p, "category_id")));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : cat.products.values()) {
            if (cat.serves(p, city) && !bought.contains(i(p, "id"))) list.add(p);
        }
        Comparator<JsonObject> related = Comparator.comparing(p -> !tops.contains(cat.topOf(i(p, "category_id"))));
        list.sort(related.thenComparing(order("newest", "en")));
        JsonArray a = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(RAIL_SIZE, list.size()))) a.add(cat.fullItem(p, lang(r), city, null));
        return a;
    }

    private int boughtInCampaign(int userId, int campaignId) {
        int n = 0;
        for (Order o : orders.values()) {
            if (o.userId != userId || o.stateId == STATE_CANCELED) continue;
            for (OrderItem it : o.items) if (Integer.valueOf(campaignId).equals(it.campaignId)) n += it.quantity;
        }
        return n;
    }

    // ---- account

    private Reply login(Request r) {
        User u = userByEmail(r.get("email"));
        if (u == null || !u.password.equals(r.params.getOrDefault("password", ""))) {
            // 403, not 401: the app reads both as AuthFailureError, and a 401 makes the JDK's HTTP client look the host up
            throw new Reply.Fail(403, obj("error", "Forbidden", "message", "These credentials do not match our records."));
        }
        return Reply.json(tokenAnswer(u));
    }

    private Reply register(Request r) {
        Errors e = new Errors();
        String email = r.get("email"), password = r.params.getOrDefault("password", "");
        if (r.get("name").isEmpty()) e.add("name", "The name field is required.");
        if (email.isEmpty()) e.add("email", "The email field is required.");
        else if (!isEmail(email)) e.add("email", "The email must be a valid email address.");
        else if (userByEmail(email) != null) e.add("email", "The email has already been taken.");
        if (password.isEmpty() || password.equals("null")) e.add("password", "The password field is required.");
        else if (password.length() < 6) e.add("password", "The password must be at least 6 characters.");
        else if (!password.equals(r.params.getOrDefault("password_confirmation", ""))) {
            e.add("password", "The password confirmation does not match.");
        }
        if (r.get("mobile1").isEmpty()) e.add("mobile1", "The mobile1 field is required.");
        if (!e.map.isEmpty()) {
            JsonArray outer = new JsonArray();
            outer.add(Reply.arr(e.all()));
            return Reply.json(outer);
        }
        User u = new User();
        u.id = nextUser++;
        u.email = email;
        u.password = password;
        updateProfile(u, r);
        users.put(u.id, u);
        return Reply.json(obj("message", "Registered successfully.", "user_id", u.id));
    }

    private static void updateProfile(User u, Request r) {
        u.name = r.get("name");
        u.lastName = r.get("last_name");
        u.mobile1 = r.get("mobile1");
        u.mobile2 = r.get("mobile2");
        u.phone1 = r.get("phone1");
        u.phone2 = r.get("phone2");
        u.cityId = r.intOr("city_id", u.cityId);
    }

    private static JsonObject profile(User u) {
        return obj("id", u.id, "name", u.name, "last_name", u.lastName, "contact_name", u.lastName, "email", u.email,
                "mobile1", u.mobile1, "mobile2", u.mobile2, "phone1", u.phone1, "phone2", u.phone2, "city_id", u.cityId,
                "social_platform", u.socialPlatform);
    }

    private User userBySocialId(String socialId) {
        for (User u : users.values()) if (!socialId.isEmpty() && socialId.equals(u.socialId)) return u;
        return null;
    }

    /** 523: nobody has this social id; 524: the user has no phone yet; else tokens. */
    private Reply socialAnswer(User u) {
        if (u == null) throw new Reply.Fail(523, "No user with this social account.");
        if (u.mobile1.isEmpty()) throw new Reply.Fail(524, obj("message", "A phone number is needed.", "user_id", u.id));
        return Reply.json(tokenAnswer(u));
    }

    private Reply socialRegister(Request r) {
        String socialId = r.get("social_id"), email = r.get("email");
        Errors e = new Errors();
        if (socialId.isEmpty()) e.add("social_id", "The social id field is required.");
        if (!email.isEmpty() && !isEmail(email)) e.add("email", "The email must be a valid email address.");
        e.failIfAny();
        User u = userBySocialId(socialId);
        if (u == null) u = userByEmail(email);
        if (u == null) {
            u = new User();
            u.id = nextUser++;
            u.email = email;
            u.name = r.get("name");
            u.lastName = r.get("last_name");
            users.put(u.id, u);
        }
        u.socialId = socialId;
        u.socialPlatform = r.get("social_platform");
        if (!r.get("mobile1").isEmpty()) u.mobile1 = r.get("mobile1");
        return socialAnswer(u);
    }

    private Reply resetPassword(Request r) {
        String email = r.get("email");
        if (!isEmail(email) || userByEmail(email) == null) {
            throw new Reply.Fail(422, obj("message", "We can't find a user with that e-mail address.",
                    "errors", obj("email", Reply.arr(List.of("We can't find a user with that e-mail address.")))));
        }
        return Reply.json(obj("message", "We have e-mailed your password reset link!"));
    }

    private Reply editProfile(Request r, User u, int id) {
        if (id != u.id) throw new Reply.Fail(403, "This action is unauthorized.");
        Errors e = new Errors();
        String email = r.get("email");
        if (r.get("name").isEmpty()) e.add("name", "The name field is required.");
        if (!isEmail(email)) e.add("email", "The email must be a valid email address.");
        else if (userByEmail(email) != null && userByEmail(email) != u) e.add("email", "The email has already been taken.");
        e.failIfAny();
        u.name = r.get("name");
        u.lastName = r.get("last_name");
        u.mobile1 = r.get("mobile1");
        u.email = email;
        u.cityId = r.intOr("city_id", u.cityId);
        return Reply.json(obj("message", "Profile updated.", "user", profile(u)));
    }

    private Reply changePassword(Request r, User u) {
        if (!u.password.equals(r.params.getOrDefault("current_password", ""))) {
            return Reply.json(obj("error", "Your current password does not matches with the password you provided. Please try again."));
        }
        String password = r.params.getOrDefault("password", "");
        Errors e = new Errors();
        if (password.length() < 6 || password.equals("null")) e.add("password", "The password must be at least 6 characters.");
        else if (!password.equals(r.params.getOrDefault("password_confirmation", ""))) {
            e.add("password", "The password confirmation does not match.");
        }
        e.failIfAny();
        u.password = password;
        return Reply.json(obj("message", "Password changed successfully."));
    }

    // ---- addresses

    private JsonArray addressList(User u) {
        JsonArray a = new JsonArray();
        for (Address ad : addresses.values()) {
            if (ad.userId != u.id) continue;
            JsonObject city = cat.cities.get(ad.cityId), country = cat.countries.get(ad.countryId);
            a.add(obj("id", ad.id, "user_id", ad.userId, "name", ad.name, "address_title", ad.addressTitle, "email", ad.email,
                    "mobile", ad.mobile, "address", ad.address, "lat", ad.lat, "lng", ad.lng,
                    "country_id", ad.countryId, "city_id", ad.cityId,
                    "city", obj("id", ad.cityId, "translations", Reply.arr(List.of(
                            obj("locale", "ar", "city", s(city, "city_ar")), obj("locale", "en", "city", s(city, "city_en"))))),
                    "country", obj("id", ad.countryId, "translations", Reply.arr(List.of(
                            obj("locale", "ar", "country", s(country, "country_ar")),
                            obj("locale", "en", "country", s(country, "country_en")))))));
        }
        return a;
    }

    private Address saveAddress(Request r, User u, Integer id) {
        Address ad = id == null ? new Address() : addresses.get(id);
        if (ad == null || (id != null && ad.userId != u.id)) throw notFound();
        Errors e = new Errors();
        int countryId = r.intOr("country_id", 0), cityId = r.intOr("city_id", 0);
        Double lat = r.dbl("lat"), lng = r.dbl("lng");
        if (r.get("address").isEmpty()) e.add("address", "The address field is required.");
        if (!cat.countries.containsKey(countryId)) e.add("country_id", "The selected country id is invalid.");
        JsonObject city = cat.cities.get(cityId);
        if (city == null || i(city, "country_id") != countryId) e.add("city_id", "The selected city id is invalid.");
        if (lat == null || lng == null) e.add("lat", "The location is invalid.");
        e.failIfAny();
        fillAddress(ad, r.get("name"), r.get("address_title"), r.get("email"), r.get("mobile"), r.get("address"),
                lat, lng, countryId, cityId);
        if (id == null) {
            ad.id = nextAddress++;
            ad.userId = u.id;
            addresses.put(ad.id, ad);
        }
        return ad;
    }

    private static void fillAddress(Address ad, String name, String title, String email, String mobile, String address,
                                    double lat, double lng, int countryId, int cityId) {
        ad.name = name;
        ad.addressTitle = title;
        ad.email = email;
        ad.mobile = mobile;
        ad.address = address;
        ad.lat = lat;
        ad.lng = lng;
        ad.countryId = countryId;
        ad.cityId = cityId;
    }

    private void deleteAddress(User u, int id) {
        Address ad = addresses.get(id);
        if (ad == null || ad.userId != u.id) throw notFound();
        addresses.remove(id);
    }

    // ---- orders

    private Order placeOrder(Request r, User u) {
        Errors e = new Errors();
        Address ad = addresses.get(r.intOr("address_id", 0));
        if (ad == null || ad.userId != u.id) e.add("address_id", "The selected address id is invalid.");
        if (!cat.suppliers.containsKey(r.intOr("supplier_id", 0))) e.add("supplier_id", "The selected supplier id is invalid.");
        e.failIfAny();
        Order o = new Order();
        o.id = nextOrder++;
        o.userId = u.id;
        o.supplierId = r.intOr("supplier_id", 0);
        o.addressId = ad.id;
        o.stateId = STATE_PENDING;
        o.createdAt = now();
        o.comments = r.get("customer_comments");
        o.deliverDate = r.get("deliver_date");
        o.deliveryExtraCharge = parseOr(r.get("delivery_extra_charge"), 0);
        o.olpStatus = r.get("olp_status");
        o.platform = r.get("platform");
        o.merchantTransactionId = r.get("merchantTransactionId");
        o.statusMsg = r.get("status_msg");
        o.bank = r.get("bank");
        o.transactionStatus = r.get("transactionstatus");
        o.paymentResponse = r.get("payment_response");
        orders.put(o.id, o);
        return o;
    }

    private OrderItem placeOrderItem(Request r, User u) {
        Order o = ownOrder(u, r.intOr("order_id", 0));
        if (o.stateId != STATE_PENDING) throw new Reply.Fail(422, "The order can no longer be changed.");
        Errors e = new Errors();
        JsonObject p = cat.products.get(r.intOr("product_id", 0));
        int packageId = r.intOr("package_id", 0), quantity = r.intOr("quantity", 0);
        if (p == null) e.add("product_id", "The selected product id is invalid.");
        else if (i(p, "supplier_id") != o.supplierId) e.add("supplier_id", "The product is not sold by the order's supplier.");
        if (p != null && !Integer.valueOf(i(p, "id")).equals(cat.packageProduct.get(packageId))) {
            e.add("package_id", "The selected package id is invalid.");
        }
        if (quantity < 1) e.add("quantity", "The quantity must be at least 1.");
        int optionId = r.intOr("item_option", 0);
        if (optionId != 0 && (p == null || !cat.optionItems.containsKey(optionId)
                || i(cat.optionItems.get(optionId), "option_category_id") != i(p, "option_category_id"))) {
            e.add("item_option", "The selected item option is invalid.");
        }
        e.failIfAny();
        if (!cat.take(packageId, quantity)) throw new Reply.Fail(422, "Not enough stock for this package.");
        JsonObject pkg = cat.packages.get(packageId);
        double taxPercent = cat.taxPercent(i(p, "tax_id"));
        Address ad = addresses.get(o.addressId);
        JsonObject campaign = cat.campaignEntry(i(p, "id"), ad == null ? 0 : ad.cityId);
        double full = d(pkg, "price");
        double offer = campaign == null ? full : full * (1 - d(campaign, "price") / 100);
        OrderItem it = new OrderItem();
        it.id = nextItem++;
        it.orderId = o.id;
        it.orderListsId = r.intOr("order_lists_id", o.id);
        it.productId = i(p, "id");
        it.packageId = packageId;
        it.supplierId = o.supplierId;
        it.taxId = i(p, "tax_id");
        it.quantity = quantity;
        it.optionId = optionId == 0 ? null : optionId;
        Double price = r.dbl("price");
        boolean withinLimit = campaign != null
                && boughtInCampaign(u.id, i(campaign, "id")) + quantity <= i(campaign, "purchasesLimits");
        it.price = price != null ? r.get("price") : money(withinLimit ? offer : full);
        it.tax = r.dbl("tax") != null ? r.get("tax") : money(taxPercent);
        // Offer units count against the campaign's limit: a price at or below the offer price (tax included) is one.
        double paid = price != null ? price : (withinLimit ? offer : full);
        it.campaignId = campaign != null && paid <= offer * (1 + taxPercent / 100) + 0.005 ? i(campaign, "id") : null;
        it.paymentMethod = r.get("payment_method");
        it.last = r.get("last");
        it.createdAt = now();
        o.items.add(it);
        return it;
    }

    private Order ownOrder(User u, int id) {
        Order o = orders.get(id);
        if (o == null || o.userId != u.id) throw notFound();
        return o;
    }

    private JsonArray orderHistory(User u) {
        JsonArray a = new JsonArray();
        for (Order o : orders.values()) {
            if (o.userId != u.id) continue;
            double total = 0;
            for (OrderItem it : o.items) total += parseOr(it.price, 0) * it.quantity;
            a.add(obj("id", o.id, "user_id", o.userId, "merge_id", null, "order_state_id", o.stateId,
                    "supplier_id", o.supplierId, "address_id", o.addressId, "created_at", o.createdAt,
                    "customer_comments", o.comments.isEmpty() ? null : o.comments,
                    "deliver_date", o.deliverDate.isEmpty() ? null : o.deliverDate,
                    "delivery_extra_charge", o.deliveryExtraCharge, "olp_status", o.olpStatus, "platform", o.platform,
                    "merchantTransactionId", o.merchantTransactionId, "items_count", o.items.size(), "total", money(total)));
        }
        return a;
    }

    private JsonArray orderItems(Request r, Order o) {
        String lang = lang(r);
        JsonArray a = new JsonArray();
        for (OrderItem it : o.items) {
            JsonObject p = cat.products.get(it.productId), pkg = cat.packages.get(it.packageId);
            JsonObject option = it.optionId == null ? null : cat.optionItems.get(it.optionId);
            // the line's price (unit price x quantity) and its tax percent, from which the app works out the line's tax
            a.add(obj("id", it.id, "order_lists_id", it.orderListsId, "quantity", it.quantity,
                    "price", money(parseOr(it.price, 0) * it.quantity), "tax", it.tax, "created_at", it.createdAt, "supplier_id", it.supplierId, "package_id", it.packageId,
                    "product_id", p == null ? null : obj("id", it.productId, "image", s(p, "image"),
                            "name", cat.name(p, lang), "details", cat.productBase(p, lang).get("details")),
                    "item_option", option == null ? null : obj("id", it.optionId, "option_name", tr(option, "name", lang)),
                    "related_package", pkg == null ? null : obj("id", it.packageId, "unit_count", i(pkg, "unit_count"),
                            "price", s(pkg, "price")),
                    "order_id", obj("id", o.id, "order_state_id", o.stateId, "created_at", o.createdAt,
                            "delivery_extra_charge", o.deliveryExtraCharge)));
        }
        return a;
    }

    private JsonArray orderStates() {
        JsonArray a = new JsonArray();
        for (JsonObject st : objs(cat.data, "order_states")) {
            int id = i(st, "id");
            a.add(obj("id", id, "translations", Reply.arr(List.of(
                    obj("locale", "ar", "order_state_id", id, "states", s(st, "states_ar")),
                    obj("locale", "en", "order_state_id", id, "states", s(st, "states_en"))))));
        }
        return a;
    }

    private void cancelOrder(Order o) {
        if (o.stateId != STATE_PENDING && o.stateId != STATE_APPROVED) {
            throw new Reply.Fail(422, "Only a pending order can be canceled.");
        }
        o.stateId = STATE_CANCELED;
        for (OrderItem it : o.items) cat.giveBack(it.packageId, it.quantity);
    }

    private void deleteOrderItem(User u, int itemId) {
        for (Order o : orders.values()) {
            for (OrderItem it : o.items) {
                if (it.id != itemId) continue;
                if (o.userId != u.id) throw notFound();
                if (o.stateId != STATE_PENDING) throw new Reply.Fail(422, "The order can no longer be changed.");
                if (o.items.size() == 1) throw new Reply.Fail(422, "The only item of an order cannot be deleted; cancel the order.");
                o.items.remove(it);
                cat.giveBack(it.packageId, it.quantity);
                return;
            }
        }
        throw notFound();
    }

    // ---- payment

    private JsonObject olpInfo(String brand) {
        for (JsonObject o : objs(cat.data, "olp_info")) {
            if (s(o, "payment_brand").equalsIgnoreCase(brand) && s(o, "status").equals("active")) return o.deepCopy();
        }
        return obj("status", "inactive");
    }

    private PaymentLog addPaymentLog(Request r, User u) {
        JsonObject body;
        try {
            body = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw new Reply.Fail(422, "The body must be a JSON object.");
        }
        PaymentLog log = new PaymentLog();
        log.id = nextLog++;
        log.userId = u.id;
        log.merchantTransactionId = s(body, "merchantTransactionId");
        log.logStatus = s(body, "log_status");
        log.platform = s(body, "platform");
        log.saveData = s(body, "saveData");
        log.transactionResponses = s(body, "transaction_responses");
        log.supplierData = body.has("supplierData") ? body.get("supplierData").toString() : "[]";
        log.status = "pending";
        paymentLogs.put(log.id, log);
        return log;
    }

    private JsonObject prepareCheckout(Request r, User u) {
        Errors e = new Errors();
        Double amount = r.dbl("amount");
        if (amount == null || amount <= 0) e.add("amount", "The amount must be a positive number.");
        boolean known = objs(cat.data, "olp_info").stream()
                .anyMatch(o -> s(o, "id").equals(r.get("olp_info_id")) && s(o, "status").equals("active"));
        if (!known) e.add("olp_info_id", "The selected olp info id is invalid.");
        e.failIfAny();
        Checkout c = new Checkout();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        c.id = sb.toString();
        c.amount = money(amount);
        c.olpInfoId = r.get("olp_info_id");
        c.merchantTransactionId = r.get("merchantTransactionId");
        checkouts.put(c.id, c);
        return obj("id", c.id, "result", obj("code", "000.200.100", "description", "successfully created checkout"),
                "timestamp", now());
    }

    /** Nothing is ever paid here: a known checkout answers "cancelled by user". */
    private Reply paymentStatus(String checkoutId) {
        Checkout c = checkouts.get(checkoutId);
        JsonObject details = obj("sourceOfFunds.provided.card.issuer", "");
        if (c == null) {
            throw new Reply.Fail(404, obj("result", obj("code", "200.300.404", "description", "invalid or missing parameter"),
                    "merchantTransactionId", "", "resultDetails", details));
        }
        return Reply.json(obj("id", c.id, "amount", c.amount, "currency", "SAR",
                "result", obj("code", "100.396.101", "description", "Cancelled by user"),
                "merchantTransactionId", c.merchantTransactionId, "resultDetails", details, "timestamp", now()));
    }

    private void updatePaymentStatus(Request r, User u) {
        PaymentLog log = paymentLogs.get(r.intOr("id", 0));
        if (log == null || log.userId != u.id) throw notFound();
        String status = r.get("status");
        if (!List.of("success", "canceled", "failed").contains(status)) {
            Errors e = new Errors();
            e.add("status", "The selected status is invalid.");
            e.failIfAny();
        }
        log.status = status;
    }
}
