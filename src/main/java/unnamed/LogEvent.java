/*
 * Immutable log event value that extends the library's abstract LogEvent, holding seven fields
 * that the constructor sets and plain getters return. equals accepts any library LogEvent and
 * compares it field by field through the getters, reading the byte array directly only from this
 * class. hashCode mixes the same fields in the same order with the multiplier 1000003, and
 * toString lists them in that order. The nested abstract Builder only holds boxed, nullable copies
 * of the fields.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;

import java.util.Arrays;

public final class LogEvent extends com.google.android.datatransport.cct.internal.LogEvent {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    /**
     * Stored as passed and returned as-is by its getter, so writing into that array changes what
     * equals, hashCode and toString see.
     */
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    /**
     * No argument is checked: eventCode, the byte array, the JSON string and networkConnectionInfo
     * may be null, and equals, hashCode and toString each handle null for them.
     */
    public LogEvent(final long eventTimeMs, final Integer eventCode, final long eventUptimeMs, final byte[] sourceExtension, final String sourceExtensionJsonProto3, final long timezoneOffsetSeconds, final NetworkConnectionInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Any library LogEvent can be equal, not only this LogEvent. Other implementations are
        // compared through their getters, by value.
        if (o instanceof com.google.android.datatransport.cct.internal.LogEvent) {
            final com.google.android.datatransport.cct.internal.LogEvent logEventBase =
                    (com.google.android.datatransport.cct.internal.LogEvent)o;
            // Fields are compared in declaration order; the first mismatch skips every later test
            // and falls through to return false.
            if (this.eventTimeMs == logEventBase.getEventTimeMs()) {
                final Integer eventCode = this.eventCode;
                // Null-safe Integer comparison: two nulls match, and a null matches nothing else.
                if ((eventCode == null) ? (logEventBase.getEventCode() == null) : eventCode.equals(logEventBase.getEventCode())) {
                    if (this.eventUptimeMs == logEventBase.getEventUptimeMs()) {
                        byte[] sourceExtension;
                        // The array field is read directly from this class and through the getter
                        // for any other implementation; Arrays.equals then compares contents, and
                        // two null arrays count as equal.
                        if (o instanceof LogEvent) {
                            sourceExtension = ((LogEvent)o).sourceExtension;
                        }
                        else {
                            sourceExtension = logEventBase.getSourceExtension();
                        }
                        if (Arrays.equals(this.sourceExtension, sourceExtension)) {
                            final String sourceExtensionJsonProto3 = this.sourceExtensionJsonProto3;
                            if ((sourceExtensionJsonProto3 == null) ? (logEventBase.getSourceExtensionJsonProto3() == null) : sourceExtensionJsonProto3.equals(logEventBase.getSourceExtensionJsonProto3())) {
                                if (this.timezoneOffsetSeconds == logEventBase.getTimezoneOffsetSeconds()) {
                                    final NetworkConnectionInfo networkConnectionInfo = this.networkConnectionInfo;
                                    // A null networkConnectionInfo matches only a null getter
                                    // result; otherwise NetworkConnectionInfo.equals decides.
                                    if (networkConnectionInfo == null) {
                                        if (logEventBase.getNetworkConnectionInfo() == null) {
                                            return true;
                                        }
                                    }
                                    else if (networkConnectionInfo.equals(logEventBase.getNetworkConnectionInfo())) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when the object is a library LogEvent but any field differs.
            return false;
        }
        // Null and any object that is not a library LogEvent are unequal.
        return false;
    }

    @Nullable
    @Override
    public final Integer getEventCode() {
        // Null when the event was built without a code.
        return this.eventCode;
    }

    @Override
    public final long getEventTimeMs() {
        return this.eventTimeMs;
    }

    @Override
    public final long getEventUptimeMs() {
        return this.eventUptimeMs;
    }

    @Nullable
    @Override
    public final NetworkConnectionInfo getNetworkConnectionInfo() {
        return this.networkConnectionInfo;
    }

    @Nullable
    @Override
    public final byte[] getSourceExtension() {
        // Returns the array the constructor received, not a copy.
        return this.sourceExtension;
    }

    @Nullable
    @Override
    public final String getSourceExtensionJsonProto3() {
        return this.sourceExtensionJsonProto3;
    }

    @Override
    public final long getTimezoneOffsetSeconds() {
        return this.timezoneOffsetSeconds;
    }

    @Override
    public final int hashCode() {
        final long eventTimeMs = this.eventTimeMs;
        // Folds the 64-bit value into 32 bits by XORing its high and low halves; for example
        // 0x1_00000002 gives 2 ^ 1 = 3.
        final int n = (int)(eventTimeMs ^ eventTimeMs >>> 32);
        final Integer eventCode = this.eventCode;
        // Stays 0 when networkConnectionInfo is null; a null eventCode or JSON string likewise
        // contributes 0.
        int hashCode = 0;
        int n2;
        if (eventCode == null) {
            n2 = 0;
        }
        else {
            n2 = eventCode.hashCode();
        }
        final long eventUptimeMs = this.eventUptimeMs;
        final int n3 = (int)(eventUptimeMs ^ eventUptimeMs >>> 32);
        // Content-based hash that matches Arrays.equals in equals; a null array hashes to 0.
        final int hash = Arrays.hashCode(this.sourceExtension);
        final String sourceExtensionJsonProto3 = this.sourceExtensionJsonProto3;
        int hashCode2;
        if (sourceExtensionJsonProto3 == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = sourceExtensionJsonProto3.hashCode();
        }
        final long timezoneOffsetSeconds = this.timezoneOffsetSeconds;
        final int n4 = (int)(timezoneOffsetSeconds ^ timezoneOffsetSeconds >>> 32);
        final NetworkConnectionInfo networkConnectionInfo = this.networkConnectionInfo;
        if (networkConnectionInfo != null) {
            hashCode = networkConnectionInfo.hashCode();
        }
        // 0xF4243 is 1000003, so this starts from 1 times 1000003 XOR the time hash. Each later
        // field is then XORed in after another multiply by 1000003, in the order equals compares
        // them, and int overflow wraps.
        return ((((((n ^ 0xF4243) * 1000003 ^ n2) * 1000003 ^ n3) * 1000003 ^ hash) * 1000003 ^ hashCode2) * 1000003 ^ n4) * 1000003 ^ hashCode;
    }

    @Override
    public final String toString() {
        final long eventTimeMs = this.eventTimeMs;
        final Integer eventCode = this.eventCode;
        final long eventUptimeMs = this.eventUptimeMs;
        // Prints the bytes as a list such as [1, 2], or null for a null array;
        // StringBuilder.append writes any null field as null.
        final String arrays = Arrays.toString(this.sourceExtension);
        final String sourceExtensionJsonProto3 = this.sourceExtensionJsonProto3;
        final long timezoneOffsetSeconds = this.timezoneOffsetSeconds;
        final NetworkConnectionInfo networkConnectionInfo = this.networkConnectionInfo;
        final StringBuilder sb = new StringBuilder();
        sb.append("LogEvent{eventTimeMs=");
        sb.append(eventTimeMs);
        sb.append(", eventCode=");
        sb.append(eventCode);
        sb.append(", eventUptimeMs=");
        sb.append(eventUptimeMs);
        sb.append(", sourceExtension=");
        sb.append(arrays);
        sb.append(", sourceExtensionJsonProto3=");
        sb.append(sourceExtensionJsonProto3);
        sb.append(", timezoneOffsetSeconds=");
        sb.append(timezoneOffsetSeconds);
        sb.append(", networkConnectionInfo=");
        sb.append(networkConnectionInfo);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Boxed fields, so an unset value stays null rather than defaulting to 0. Abstract because the
     * library builder's source-extension setters are package-private, which no class outside its
     * package can implement.
     */
    public abstract static class Builder
            extends com.google.android.datatransport.cct.internal.LogEvent.Builder {
        /**
         * Null means the field was never set; eventCode, the array, the JSON string and
         * networkConnectionInfo use the same null marker.
         */
        public Long eventTimeMs;
        public Integer eventCode;
        public Long eventUptimeMs;
        public byte[] sourceExtension;
        public String sourceExtensionJsonProto3;
        public Long timezoneOffsetSeconds;
        public NetworkConnectionInfo networkConnectionInfo;
    }
}
