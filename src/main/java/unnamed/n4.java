package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class n4 extends bh0 {

    public final String a;
    public final long b;
    public final int c;

    public n4(String token, long expirationTimestamp, int responseCode) {
        this.a = token;
        this.b = expirationTimestamp;
        this.c = responseCode;
    }

    @Nullable
    @Override
    public final String b() {
        return a;
    }

    @Override
    @NonNull
    public final long c() {
        return b;
    }

    @Override
    @Nullable
    public final int a() {
        return c;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("TokenResult{");
        builder.append("token=");
        builder.append(a);
        builder.append(", tokenExpirationTimestamp=");
        builder.append(b);
        builder.append(", responseCode=");
        // The response code goes through ErrorListFactory.e rather than being printed as a raw
        // int.
        builder.append(ErrorListFactory.e(c));
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the bh0 getters, so another bh0 with the same values is equal.
        if (o instanceof bh0) {
            bh0 that = (bh0) o;
            if ((this.a == null) ? (that.b() == null) : this.a.equals(that.b())) {
                if (this.b == that.c()) {
                    // A response code of 0 counts as unset and equals only another 0.
                    if ((this.c == 0) ? (that.a() == 0) : FeatureFlags.a(this.c, that.a())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same 1000003 multiply-then-xor step for each field, in field order, so equal
        // objects hash equally.
        int h = 1;
        h *= 1000003;
        int tokenHash = (a == null) ? 0 : a.hashCode();
        h ^= tokenHash;
        h *= 1000003;
        long expirationTimestampHash = b;
        // Folds the long into an int by xoring its two halves, as Long.hashCode does.
        h ^= (int) expirationTimestampHash ^ (int) (expirationTimestampHash >>> 32);
        h *= 1000003;
        int responseCodeHash =
                (c == 0) ? 0 : FeatureFlags.i(c);
        h ^= responseCodeHash;
        return h;
    }
}
