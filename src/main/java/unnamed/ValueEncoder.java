/*
 * Encoder context interface whose add overloads record a value under a field, either by string
 * name, which is deprecated, or by FieldDescriptor. Each overload returns an ObjectEncoderContext
 * and may throw IOException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public interface ValueEncoder extends ObjectEncoderContext {
    /**
     * The name-keyed forms are deprecated in favour of the FieldDescriptor overloads below.
     */
    @Deprecated
    @NonNull
    ObjectEncoderContext add(@NonNull String name, int value) throws IOException;

    @Deprecated
    @NonNull
    ObjectEncoderContext add(@NonNull String name, @Nullable Object value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor key, @Nullable Object value) throws IOException;

    /**
     * Overload for primitive long values, so they are passed without boxing.
     */
    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor key, long value) throws IOException;
}
