package unnamed;

public final class TypeHierarchyAdapterFactory implements ValueAdapterFactory {
    public final Class baseClass;
    public final ValueAdapter delegate;

    @Override
    public final <T2> ValueAdapter<T2> create(final JsonEngine engine, TypeTokenBase<T2> token) {
        final Class<? super T2> rawType = token.rawType;
        // Handles baseClass and all its subtypes. Null tells the caller that this factory does not
        // apply.
        if (baseClass.isAssignableFrom(rawType)) {
            return (ValueAdapter<T2>) (ValueAdapter) new ValueAdapter<Object>() {
                @Override
                public final void write(JsonOutput out, Object obj) {
                    delegate.write(out, obj);
                }

                @Override
                public final Object read(JsonInput in) {
                    Object obj = delegate.read(in);
                    // Null passes through. Otherwise the result must be an instance of the
                    // requested type, not merely of baseClass.
                    if ((obj != null) && (!rawType.isInstance(obj))) {
                            throw new JsonFormatException((new StringBuilder("Expected a ")).append(rawType.getName()).append(" but was ").append(((Object) (obj)).getClass().getName()).toString());
                    } else {
                        return obj;
                    }
                }
            };
        } else {
            return null;
        }
    }

    public TypeHierarchyAdapterFactory(Class class1, ValueAdapter valueAdapter) {
        baseClass = class1;
        delegate = valueAdapter;
    }

    @Override
    public final String toString() {
        return (new StringBuilder("Factory[typeHierarchy=")).append(baseClass.getName()).append(",adapter=").append(delegate).append("]").toString();
    }
}
