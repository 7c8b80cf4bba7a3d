/*
 * Converts between query strings and ordered maps of decoded pairs, and checks that an address has
 * an http or https scheme followed by a host. params and toParams both use the decode and encode
 * helpers, which apply UTF-8 form encoding. A single shared instance is reached through
 * instance().
 */
package m.query.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {
    static final UrlUtils urlUtils = new UrlUtils();

    public static UrlUtils instance() {
        return urlUtils;
    }

    /**
     * A query string such as a=1&b=2 to its decoded pairs, in order; null gives null.
     */
    public Map<String, String> params(String query) {
        if (query == null) return null;
        // LinkedHashMap keeps the query's order. A repeated key keeps its first position but takes
        // the last value, so "a=1&a=2" gives {a=2}.
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            // Empty pieces from "&&" or a trailing "&" are skipped, so an empty query gives an
            // empty map.
            if (pair.isEmpty()) continue;
            // Only the first '=' splits, so "a=b=c" gives key a and value "b=c", and a bare "a"
            // gives value "".
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    public String toParams(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A separator goes before every entry except the first.
                if (query.length() > 0) query.append('&');
                query.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            }
        }
        return query.toString();
    }

    /**
     * True for an http or https address.
     */
    public boolean valid(String url) {
        return url != null && url.matches("(?i)^https?://[^\\s/]+.*");
    }

    String decode(String text) {
        try {
            // Form decoding, so '+' becomes a space.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    String encode(String text) {
        try {
            // A null value is written as empty, so {a=null} gives "a=".
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
