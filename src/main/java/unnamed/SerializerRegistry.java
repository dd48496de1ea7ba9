/*
 * Holds encoders keyed by class in two maps, custom and built-in. Every registration puts the type
 * into one map and removes it from the other, so a class maps to at most one encoder. The
 * constructor preloads built-in encoders for String, Boolean and Date. A registered custom encoder
 * replaces a built-in one for the same type.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class SerializerRegistry {

    public static final DateSerializer DATE_SERIALIZER = new DateSerializer();

    public final HashMap customSerializers = new HashMap<>();
    public final HashMap builtInSerializers = new HashMap<>();

    public final DefaultEncoder defaultConfig = DefaultEncoder.INSTANCE;

    public boolean locked = false;

    public SerializerRegistry() {
        builtInSerializers.put(String.class, StringValueEncoder.INSTANCE);
        // Removing from the other map keeps the rule that a type sits in only one map. This
        // matters only if construction order ever changes.
        customSerializers.remove(String.class);
        builtInSerializers.put(Boolean.class, BooleanValueEncoder.INSTANCE);
        customSerializers.remove(Boolean.class);
        builtInSerializers.put(Date.class, DATE_SERIALIZER);
        customSerializers.remove(Date.class);
    }

    @NonNull
    public final void registerSerializer(@NonNull Class type, @NonNull ObjectEncoder encoder) {
        customSerializers.put(type, encoder);
        // Clears any built-in entry, so the custom encoder wins for this exact class.
        builtInSerializers.remove(type);
    }

    public static final class DateSerializer implements ValueEncoder {

        /**
         * ISO-8601 text with milliseconds and a literal Z suffix. This is only correct because the
         * static block below forces the UTC time zone.
         */
        public static final SimpleDateFormat ISO_FORMAT
                = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            ISO_FORMAT.setTimeZone(timeZone);
        }

        @Override
        public final void serialize(@NonNull Object obj, @NonNull Object writer) throws IOException {
            Date date = (Date) obj;
            ValueEncoderContext output = (ValueEncoderContext) writer;
            // Dates are written as one string value, not as a nested object.
            output.add(ISO_FORMAT.format(date));
        }
    }

}
