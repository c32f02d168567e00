package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the backend stand-in: the query parameters and form fields (URL-decoded, in one
 * map), the JSON body when there is one, and the driver's token from the auth header (or, as the
 * app's location service sends it, from the token parameter).
 */
final class Request {
    final Map<String, String> params = new HashMap<>();
    final JsonObject json;
    final String token;

    Request(String rawQuery, String contentType, String body, String authHeader) {
        parse(rawQuery);
        JsonObject parsed = null;
        if (contentType != null && contentType.startsWith("application/json") && !body.isEmpty()) {
            JsonElement element = JsonParser.parseString(body);
            parsed = element.isJsonObject() ? element.getAsJsonObject() : null;
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
        json = parsed;
        token = authHeader != null ? authHeader : params.get("token");
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value, trimmed, or "" when absent. */
    String text(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The number (exponents allowed, as Double.toString writes them), or NaN when absent or bad. */
    double number(String name) {
        try {
            return Double.parseDouble(text(name));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The number as an int, or the default when absent or bad. */
    int integer(String name, int otherwise) {
        double v = number(name);
        return Double.isNaN(v) ? otherwise : (int) v;
    }

    /** A number inside an object of the JSON body, or NaN. */
    static double number(JsonObject object, String name) {
        JsonElement e = object == null ? null : object.get(name);
        try {
            return e == null || !e.isJsonPrimitive() ? Double.NaN : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }
}
