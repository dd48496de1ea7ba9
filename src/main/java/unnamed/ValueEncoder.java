package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueEncoder {
    /**
     * The name-keyed forms are deprecated in favour of the FieldKey overloads below.
     */
    @Deprecated
    @NonNull
    Response encodeInt(int value, @NonNull String name) throws IOException;

    @Deprecated
    @NonNull
    Response encodeObject(@Nullable Object value, @NonNull String name) throws IOException;

    @NonNull
    Response encodeWith(@NonNull FieldKey key, @Nullable Object value) throws IOException;

    /**
     * The key comes first here, while encodeInt takes the value first.
     */
    @NonNull
    Response encodeLong(@NonNull FieldKey key, long value) throws IOException;
}
