package unnamed;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ApiResult<T> {
    @Nullable
    public abstract Integer getCode();

    public abstract e60 getPayload();

    public abstract T getValue();
}
