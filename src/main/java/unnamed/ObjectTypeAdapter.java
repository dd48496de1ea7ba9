package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads any JSON value into plain Java objects: arrays to ArrayList, objects to ArrayMap2, numbers
 * to Double, plus String, Boolean and null.
 */
public final class ObjectTypeAdapter extends ValueAdapter<Object> {
    public static final ValueAdapterFactory FACTORY = new ValueAdapterFactory() {
        @Override
        public final <T> ValueAdapter<T> create(JsonDeserializer gson, TypeTokenBase<T> type) {
            // Only the exact Object type matches; returning null lets other factories handle every
            // other type.
            if (type.rawType == Object.class) {
                return (ValueAdapter<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final JsonDeserializer gson;

    public ObjectTypeAdapter(JsonDeserializer gson) {
        this.gson = gson;
    }

    @Override
    public final Object read(JsonInput reader) {
        Object arrayList;
        int tokenKind = ViewUtils.tokenKind(reader.peek());
        // Kinds handled: 0 array, 2 object, 5 string, 6 number, 7 boolean, 8 null. Any other token
        // throws.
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
                    // Every number reads as a double, so 3 becomes 3.0.
                    return reader.nextDouble();
                }
                return reader.nextString();
            }
            arrayList = new ArrayMap2();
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
    public final void write(JsonOutput writer, Object value) {
        if (value == null) {
            writer.nullValue();
            return;
        }
        Class<?> cls = value.getClass();
        JsonDeserializer jsonDeserializer = this.gson;
        ValueAdapter adapter = jsonDeserializer.adapterFor(new TypeTokenBase<>(cls));
        // A value whose class resolves back to this adapter is written as {} instead of recursing.
        if (adapter instanceof ObjectTypeAdapter) {
            writer.beginObject();
            writer.endObject();
            return;
        }
        adapter.write(writer, value);
    }
}
