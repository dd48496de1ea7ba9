package unnamed;

public final class JsonObject extends jx {
    public final bz<String, jx> g = new bz<>();

    /**
     * Equality and the hash depend only on g, so two JsonObject with equal maps are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean equal;
        if (obj == this) {
            equal = true;
        } else {
            equal = obj instanceof JsonObject ? ((JsonObject) obj).g.equals(this.g) : false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return this.g.hashCode();
    }
}
