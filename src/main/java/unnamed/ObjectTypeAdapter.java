/*
 * Gson adapter for the declared type Object. Reading builds nested lists, maps and scalars
 * recursively from the token stream. Writing looks up the adapter for the value's runtime class
 * and delegates to it. FACTORY returns an instance only when the requested raw type is exactly
 * Object and returns null otherwise, so Gson keeps looking for other types.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Reads any JSON value into plain Java objects: arrays to ArrayList, objects to LinkedTreeMap,
 * numbers to Double, plus String, Boolean and null.
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() == Object.class) {
                return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final Gson gson;

    public ObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        Object arrayList;
        // Ordinals follow Gson's JsonToken order: 0 BEGIN_ARRAY, 2 BEGIN_OBJECT, 5 STRING, 6
        // NUMBER, 7 BOOLEAN, 8 NULL. Any other token, such as a closing bracket or a name, throws
        // IllegalStateException.
        int tokenKind = reader.peek().ordinal();
        if (tokenKind != 0) {
            if (tokenKind != 2) {
                if (tokenKind != 5) {
                    if (tokenKind != 6) {
                        if (tokenKind != 7) {
                            if (tokenKind == 8) {
                                reader.nextNull();
                                return null;
                            }
                            throw new IllegalStateException();
                        }
                        return reader.nextBoolean();
                    }
                    // Every number becomes a Double, so 3 reads as 3.0 and very large integers can
                    // lose precision.
                    return reader.nextDouble();
                }
                return reader.nextString();
            }
            // Each member value is read by a recursive call. If a key appears twice, the later
            // value replaces the earlier one in the map.
            arrayList = new LinkedTreeMap();
            reader.beginObject();
            while (reader.hasNext()) {
                ((Map) arrayList).put(reader.nextName(), read(reader));
            }
            reader.endObject();
        } else {
            arrayList = new ArrayList();
            reader.beginArray();
            while (reader.hasNext()) {
                ((List) arrayList).add(read(reader));
            }
            reader.endArray();
        }
        return arrayList;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        Class<?> cls = value.getClass();
        Gson jsonDeserializer = this.gson;
        TypeAdapter adapter = jsonDeserializer.getAdapter(TypeToken.get(cls));
        // The runtime class resolves back to this adapter only for a bare Object. That value is
        // written as an empty JSON object instead of recursing.
        if (adapter instanceof ObjectTypeAdapter) {
            writer.beginObject();
            writer.endObject();
            return;
        }
        adapter.write(writer, value);
    }
}
