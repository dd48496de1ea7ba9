/*
 * Creates a Gson factory that gives one delegate adapter to baseClass and all its subtypes, and
 * returns null for other types so that Gson tries its next factory. Writing goes straight to the
 * delegate. Reading checks that the delegate's result fits the type that was requested.
 */
package unnamed;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class TypeHierarchyAdapterFactory implements TypeAdapterFactory {
    public final Class baseClass;
    public final TypeAdapter delegate;

    @Override
    public final <T2> TypeAdapter<T2> create(final Gson engine, TypeToken<T2> token) {
        final Class<? super T2> rawType = token.getRawType();
        // isAssignableFrom matches baseClass itself and every subclass or implementation of it.
        if (baseClass.isAssignableFrom(rawType)) {
            return (TypeAdapter<T2>) (TypeAdapter) new TypeAdapter<Object>() {
                @Override
                public final void write(JsonWriter out, Object obj) throws IOException {
                    // Writing does no type check, so any value is passed to the delegate.
                    delegate.write(out, obj);
                }

                @Override
                public final Object read(JsonReader in) throws IOException {
                    Object obj = delegate.read(in);
                    // The delegate may return a different subtype from the one requested. Null is
                    // returned as is, and any value that is not an instance of rawType throws
                    // JsonSyntaxException naming both classes.
                    if ((obj != null) && (!rawType.isInstance(obj))) {
                            throw new JsonSyntaxException((new StringBuilder("Expected a ")).append(rawType.getName()).append(" but was ").append(((Object) (obj)).getClass().getName()).toString());
                    } else {
                        return obj;
                    }
                }
            };
        } else {
            // Returning null tells Gson that this factory does not handle the type.
            return null;
        }
    }

    public TypeHierarchyAdapterFactory(Class class1, TypeAdapter valueAdapter) {
        baseClass = class1;
        delegate = valueAdapter;
    }

    @Override
    public final String toString() {
        // Prints the base class name and the delegate's own text.
        return (new StringBuilder("Factory[typeHierarchy=")).append(baseClass.getName()).append(",adapter=").append(delegate).append("]").toString();
    }
}
