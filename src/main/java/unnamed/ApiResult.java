/*
 * AutoValue value type for a transport event, declaring its optional integer code, its priority
 * and its payload as abstract accessors that the generated subclass implements.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ApiResult<T> extends Event<T> {
    @Nullable
    public abstract Integer getCode();

    public abstract Priority getPriority();

    public abstract T getPayload();
}
