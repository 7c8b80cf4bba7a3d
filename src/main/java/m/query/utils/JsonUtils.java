/*
 * Shared JSON helper. It uses org.json for untyped objects, and one reused Gson to map text onto
 * model classes, one at a time or from an array.
 */
package m.query.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    static final JsonUtils jsonUtils = new JsonUtils();
    /**
     * Gson keeps no state between calls, so one instance serves every caller.
     */
    final Gson gson = new Gson();

    public static JsonUtils instance() {
        return jsonUtils;
    }

    /**
     * Text that is not a JSON object gives an empty one.
     */
    public JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public <T> T parse(Class<T> modelClass, String json) {
        return gson.fromJson(json, modelClass);
    }

    public <T> List<T> parseList(Class<T> modelClass, String json) {
        List<T> list = new ArrayList<>();
        // The text must be a JSON array, else getAsJsonArray throws; "[]" gives an empty list, and
        // each element is mapped on its own.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, modelClass));
        }
        return list;
    }
}
