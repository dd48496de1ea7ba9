package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Gson under the name the request screens use: objects to JSON text and back. */
public final class JsonDeserializer {
    final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T deserialize(String json, Type type) {
        return fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
