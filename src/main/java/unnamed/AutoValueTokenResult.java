/*
 * Holds a Firebase installations TokenResult as three values: a token, its expiration timestamp
 * and a response code. All three are set once in the constructor and read back through the
 * getters. toBuilder copies the three values into the builder that TokenResult.builder() returns.
 * toString, equals and hashCode all cover the same three fields, so results with equal values
 * print, compare and hash alike.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.installations.remote.TokenResult;
import com.google.firebase.installations.remote.TokenResult.ResponseCode;

public final class AutoValueTokenResult extends TokenResult {

    public final String a;
    public final long b;
    public final ResponseCode c;

    /**
     * The constructor has no null checks, so the token and the response code may be null. equals
     * and hashCode both allow for that.
     */
    public AutoValueTokenResult(String token, long expirationTimestamp, ResponseCode responseCode) {
        this.a = token;
        this.b = expirationTimestamp;
        this.c = responseCode;
    }

    @Nullable
    @Override
    public final String getToken() {
        return a;
    }

    @Override
    @NonNull
    public final long getTokenExpirationTimestamp() {
        return b;
    }

    @Override
    @Nullable
    public final ResponseCode getResponseCode() {
        return c;
    }

    @Override
    @NonNull
    public final TokenResult.Builder toBuilder() {
        return builder().setToken(a).setTokenExpirationTimestamp(b).setResponseCode(c);
    }

    @Override
    public final String toString() {
        // For example, a token "abc" with timestamp 10 prints as TokenResult{token=abc,
        // tokenExpirationTimestamp=10, responseCode=…}, with the code's enum name at the end. A
        // null token or code prints as null.
        StringBuilder builder = new StringBuilder("TokenResult{");
        builder.append("token=");
        builder.append(a);
        builder.append(", tokenExpirationTimestamp=");
        builder.append(b);
        builder.append(", responseCode=");
        builder.append(c);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the TokenResult getters, so another TokenResult with the same values is
        // equal.
        if (o instanceof TokenResult) {
            TokenResult that = (TokenResult) o;
            if ((this.a == null) ? (that.getToken() == null) : this.a.equals(that.getToken())) {
                if (this.b == that.getTokenExpirationTimestamp()) {
                    // A null response code equals only another null one.
                    if ((this.c == null) ? (that.getResponseCode() == null) : this.c.equals(that.getResponseCode())) {
                        return true;
                    }
                }
            }
            // The other object is a TokenResult, but at least one of the three values differs.
            return false;
        }
        // Anything that is not a TokenResult, null included, is unequal.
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
        // A timestamp of 4294967301 (2^32 + 5) has low half 5 and high half 1, so 5 xor 1 = 4 is
        // mixed in.
        long expirationTimestampHash = b;
        // Folds the long into an int by xoring its two halves, as Long.hashCode does.
        h ^= (int) expirationTimestampHash ^ (int) (expirationTimestampHash >>> 32);
        h *= 1000003;
        int responseCodeHash =
                (c == null) ? 0 : c.hashCode();
        h ^= responseCodeHash;
        return h;
    }
}
