package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** Gson's TypeToken under the name its subclasses use: the type argument, read through {@code type}. */
public abstract class TypeTokenBase<T> extends TypeToken<T> {
    public final Type type = getType();
}
