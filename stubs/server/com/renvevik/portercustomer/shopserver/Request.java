package com.renvevik.portercustomer.shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed request: path segments (a leading "index.php" dropped), query and form parameters merged
 * (the last duplicate wins, form over query), the raw body and the bearer token.
 */
final class Request {

    final String method;
    final String target;
    final List<String> seg = new ArrayList<>();
    final Map<String, String> params = new HashMap<>();
    final String body;
    /** null when no Authorization header was sent at all; "" when it was sent but holds no bearer token. */
    final String token;
    private final String acceptLanguage;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        target = path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        for (String part : path.split("/")) {
            if (!part.isEmpty()) seg.add(URLDecoder.decode(part.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        if (!seg.isEmpty() && seg.get(0).equals("index.php")) seg.remove(0);
        parseForm(uri.getRawQuery());
        body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase().contains("json")) parseForm(body);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        token = auth == null ? null : auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
        acceptLanguage = ex.getRequestHeaders().getFirst("Accept-Language");
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                params.put(k, v);
            }
        }
    }

    /** The parameter, trimmed; "" when absent or when the app sent the text "null". */
    String get(String key) {
        String v = params.get(key);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    int intOr(String key, int fallback) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Double dbl(String key) {
        try {
            return Double.valueOf(get(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "ar" or "en": the lang parameter, else Accept-Language, else the shop's default. */
    String lang(String fallback) {
        String l = get("lang");
        if (l.equals("ar") || l.equals("en")) return l;
        if (acceptLanguage != null && acceptLanguage.length() >= 2) {
            String al = acceptLanguage.substring(0, 2).toLowerCase();
            if (al.equals("ar") || al.equals("en")) return al;
        }
        return fallback;
    }
}
