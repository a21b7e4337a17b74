/*
 * Loads the shop JSON once into id-keyed maps, plus package-to-product and option-item look-ups,
 * and answers catalogue questions from them: category trees filtered by city, supplier delivery,
 * campaign entries and the product JSON shapes. take and giveBack change the inventory amounts
 * inside that same loaded JSON in memory, so later answers see the new stock.
 */
package com.renvevik.portercustomer.shopserver;

import static com.renvevik.portercustomer.shopserver.Reply.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The shop's catalogue from shop-data.json: look-ups, category tree, stock, and the product JSON shapes. */
final class Catalog {

    final JsonObject data;
    final String defaultLocale;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> suppliers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> countries = new LinkedHashMap<>();
    final Map<Integer, JsonObject> cities = new LinkedHashMap<>();
    final Map<Integer, JsonObject> campaigns = new LinkedHashMap<>();
    final Map<Integer, JsonObject> taxes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> packages = new HashMap<>();
    final Map<Integer, Integer> packageProduct = new HashMap<>();
    final Map<Integer, JsonObject> optionItems = new HashMap<>();

    Catalog(JsonObject data) {
        this.data = data;
        defaultLocale = s(data, "default_locale").isEmpty() ? "ar" : s(data, "default_locale");
        index("products", products);
        index("categories", categories);
        index("suppliers", suppliers);
        index("countries", countries);
        index("cities", cities);
        index("campaigns", campaigns);
        index("taxes", taxes);
        for (JsonObject p : products.values()) {
            for (JsonObject k : objs(p, "packages")) {
                packages.put(i(k, "id"), k);
                packageProduct.put(i(k, "id"), i(p, "id"));
            }
        }
        for (JsonObject oc : objs(data, "option_categories")) {
            for (JsonObject item : objs(oc, "items")) {
                item.addProperty("option_category_id", i(oc, "id"));
                optionItems.put(i(item, "id"), item);
            }
        }
    }

    private void index(String key, Map<Integer, JsonObject> into) {
        for (JsonObject o : objs(data, key)) into.put(i(o, "id"), o);
    }

    // ---- small JSON accessors

    static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsJsonObject());
        return list;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static Set<Integer> ints(JsonObject o, String k) {
        Set<Integer> set = new LinkedHashSet<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) set.add(x.getAsInt());
        return set;
    }

    /** field_lang, falling back to field_ar. */
    static String tr(JsonObject o, String field, String lang) {
        String v = s(o, field + "_" + lang);
        return v.isEmpty() ? s(o, field + "_ar") : v;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    JsonArray arr(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    // ---- categories

    int parentOf(int catId) {
        return i(categories.get(catId), "parent_id");
    }

    int topOf(int catId) {
        int c = catId;
        while (parentOf(c) != 0) c = parentOf(c);
        return c;
    }

    List<JsonObject> children(int catId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : categories.values()) if (i(c, "parent_id") == catId) list.add(c);
        return list;
    }

    /** A product belongs to its own category and to every ancestor of it. */
    boolean inCategory(JsonObject p, int catId) {
        for (int c = i(p, "category_id"); c != 0; c = parentOf(c)) {
            if (c == catId) return true;
            if (!categories.containsKey(c)) return false;
        }
        return false;
    }

    /** A category is shown for a city when some product in it (or below it) can be delivered there. */
    boolean visible(int catId, int city) {
        for (JsonObject p : products.values()) if (serves(p, city) && inCategory(p, catId)) return true;
        return false;
    }

    private static final String[] CHILD_KEYS = {"child_category", "child_category_two", "child_category_three"};

    JsonObject categoryNode(JsonObject c, String lang, int city, int depth) {
        JsonObject o = obj("id", i(c, "id"), "parent_id", i(c, "parent_id"), "name", tr(c, "name", lang),
                "name_ar", s(c, "name_ar"), "name_en", s(c, "name_en"), "image", s(c, "image"), "bg_color", s(c, "bg_color"));
        if (depth < CHILD_KEYS.length) {
            JsonArray kids = new JsonArray();
            for (JsonObject k : children(i(c, "id"))) {
                if (visible(i(k, "id"), city)) kids.add(categoryNode(k, lang, city, depth + 1));
            }
            o.add(CHILD_KEYS[depth], kids);
        }
        return o;
    }

    // ---- suppliers, stock, prices, campaigns

    boolean serves(JsonObject p, int city) {
        return city == 0 || ints(suppliers.get(i(p, "supplier_id")), "supplier_cities").contains(city);
    }

    static boolean virtual(JsonObject pkg) {
        for (JsonObject inv : objs(pkg, "pck_inventories")) if (s(inv, "type").equals("virtual")) return true;
        return false;
    }

    static int existing(JsonObject pkg) {
        int sum = 0;
        for (JsonObject inv : objs(pkg, "pck_inventories")) if (s(inv, "type").equals("existing")) sum += i(inv, "amount");
        return sum;
    }

    /** Units on hand the way the app counts them: a virtual stock entry means 100. */
    static int stock(JsonObject pkg) {
        return virtual(pkg) ? 100 : existing(pkg);
    }

    int stockOfProduct(JsonObject p) {
        int sum = 0;
        for (JsonObject k : objs(p, "packages")) sum += stock(k);
        return sum;
    }

    /** Takes units out of a package's stock; false when there are not enough. Virtual stock never runs out. */
    boolean take(int packageId, int qty) {
        JsonObject pkg = packages.get(packageId);
        if (pkg == null) return false;
        if (virtual(pkg)) return true;
        if (existing(pkg) < qty) return false;
        // Drains the "existing" entries in order. For example, taking 5 from amounts 3 and 4
        // leaves 0 and 2. The sum check above means qty always reaches 0 by the end.
        for (JsonObject inv : objs(pkg, "pck_inventories")) {
            if (!s(inv, "type").equals("existing")) continue;
            int used = Math.min(qty, i(inv, "amount"));
            inv.addProperty("amount", i(inv, "amount") - used);
            qty -= used;
        }
        return true;
    }

    void giveBack(int packageId, int qty) {
        JsonObject pkg = packages.get(packageId);
        if (pkg == null || virtual(pkg)) return;
        for (JsonObject inv : objs(pkg, "pck_inventories")) {
            // All returned units go to the first "existing" entry. They are not spread back the
            // way take removed them.
            if (s(inv, "type").equals("existing")) {
                inv.addProperty("amount", i(inv, "amount") + qty);
                return;
            }
        }
    }

    double lowPrice(JsonObject p) {
        double low = Double.MAX_VALUE;
        for (JsonObject k : objs(p, "packages")) low = Math.min(low, d(k, "price"));
        return low == Double.MAX_VALUE ? 0 : low;
    }

    String name(JsonObject p, String lang) {
        return translation(p, lang, "name");
    }

    private static String translation(JsonObject p, String lang, String field) {
        String fallback = "";
        for (JsonObject t : objs(p, "translations")) {
            if (s(t, "locale").equals(lang)) return s(t, field);
            if (fallback.isEmpty()) fallback = s(t, field);
        }
        return fallback;
    }

    boolean campaignServes(JsonObject c, int city) {
        Set<Integer> in = ints(c, "city_ids");
        return i(c, "active") == 1 && (city == 0 || in.isEmpty() || in.contains(city));
    }

    /** The product's entry in an active campaign for the city: {id, price (discount %), purchasesLimits, stock}, or null. */
    JsonObject campaignEntry(int productId, int city) {
        for (JsonObject c : campaigns.values()) {
            if (!campaignServes(c, city)) continue;
            for (JsonObject e : objs(c, "products")) {
                if (i(e, "product_id") == productId) {
                    return obj("id", i(c, "id"), "campaign_id", i(c, "id"), "product_id", productId, "price", s(e, "price"),
                            "purchasesLimits", i(e, "purchasesLimits"), "stock", i(e, "stock"));
                }
            }
        }
        return null;
    }

    double taxPercent(int taxId) {
        return d(taxes.get(taxId), "tax_value");
    }

    // ---- product JSON shapes

    JsonObject supplier(int id, String lang) {
        JsonObject sup = suppliers.get(id);
        if (sup == null) return null;
        JsonArray cityList = new JsonArray();
        for (int cityId : ints(sup, "supplier_cities")) {
            JsonObject c = cities.get(cityId);
            if (c != null) {
                cityList.add(obj("id", cityId, "city_ar", s(c, "city_ar"), "city_en", s(c, "city_en"),
                        "android_name", s(c, "android_name"), "city", tr(c, "city", lang)));
            }
        }
        return obj("id", id, "name", s(sup, "name"), "contact_name", s(sup, "contact_name"), "supplier_cities", cityList);
    }

    /** Fields every product answer shares. */
    JsonObject productBase(JsonObject p, String lang) {
        int stock = stockOfProduct(p);
        JsonArray trs = new JsonArray();
        for (JsonObject t : objs(p, "translations")) trs.add(t.deepCopy());
        int option = i(p, "option_category_id");
        return obj("id", i(p, "id"), "product_category_id", i(p, "category_id"),
                "option_category_id", option == 0 ? null : option, "cost", d(p, "cost"),
                "supplier_id", i(p, "supplier_id"), "supplier_name", s(suppliers.get(i(p, "supplier_id")), "name"),
                "supplier", supplier(i(p, "supplier_id"), lang), "tax_id", i(p, "tax_id"), "barcode", i(p, "barcode"),
                "image", s(p, "image"), "disable_enable", i(p, "disable_enable"), "available", i(p, "available"),
                "quantity", stock, "name", name(p, lang), "details", translation(p, lang, "details"),
                "name_ar", translation(p, "ar", "name"), "name_en", translation(p, "en", "name"),
                "details_ar", translation(p, "ar", "details"), "details_en", translation(p, "en", "details"),
                "translations", trs, "low_price", money(lowPrice(p)), "price", money(lowPrice(p)),
                "created_at", s(p, "created_at"));
    }

    /** Products-list item (E5): campaign as an object, "packages" in the short form, sumInv. */
    JsonObject listItem(JsonObject p, String lang, int city) {
        JsonObject o = productBase(p, lang);
        boolean sellable = i(p, "available") == 1 && !objs(p, "packages").isEmpty();
        o.add("sumInv", Reply.el(sellable ? stockOfProduct(p) : null));
        JsonObject campaign = campaignEntry(i(p, "id"), city);
        o.add("campaign", campaign == null ? new JsonObject() : campaign);
        JsonArray list = new JsonArray();
        for (JsonObject k : objs(p, "packages")) {
            list.add(obj("package_id", i(k, "id"), "unit_count", i(k, "unit_count"), "package_price", s(k, "price"),
                    "virtual", virtual(k) ? 1 : 0, "existing", existing(k)));
        }
        o.add("packages", list);
        return o;
    }

    /** Full product (E6, E7, E9, E10): campaign as an array, packages as "package_id" with inventories. */
    JsonObject fullItem(JsonObject p, String lang, int city, Integer onlyPackage) {
        JsonObject o = productBase(p, lang);
        JsonArray campaign = new JsonArray();
        JsonObject entry = campaignEntry(i(p, "id"), city);
        if (entry != null) campaign.add(entry);
        o.add("campaign", campaign);
        JsonArray list = new JsonArray();
        for (JsonObject k : objs(p, "packages")) {
            if (onlyPackage != null && i(k, "id") != onlyPackage) continue;
            JsonObject pk = k.deepCopy();
            pk.addProperty("product_id", i(p, "id"));
            pk.addProperty("inventory", stock(k));
            list.add(pk);
        }
        o.add("package_id", list);
        return o;
    }
}
