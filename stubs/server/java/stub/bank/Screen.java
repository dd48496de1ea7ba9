package stub.bank;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * What one screen compares reply fields with, by outcome: where the screen reads a field and
 * compares it with a hidden value, the server sends that field with the reading line's own
 * expression (StringDecryptor.decrypt of the line's id), so that the screen takes the branch the
 * server's work decided. Several screens can share an operation when they read different fields.
 */
public final class Screen {

    final Map<Reply.Kind, Map<String, String>> fields = new EnumMap<>(Reply.Kind.class);

    public Screen on(Reply.Kind kind, String field, String value) {
        fields.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(field, value);
        return this;
    }

    public Screen ok(String field, String value) {
        return on(Reply.Kind.OK, field, value);
    }

    public Screen error(String field, String value) {
        return on(Reply.Kind.ERROR, field, value);
    }

    public Screen logout(String field, String value) {
        return on(Reply.Kind.LOGOUT, field, value);
    }

    public Screen update(String field, String value) {
        return on(Reply.Kind.UPDATE, field, value);
    }

    void apply(Reply reply) {
        Map<String, String> values = fields.get(reply.kind);
        if (values != null) {
            for (Map.Entry<String, String> field : values.entrySet()) {
                reply.json.put(field.getKey(), field.getValue());
            }
        }
    }
}
