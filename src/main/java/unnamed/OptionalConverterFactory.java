/*
 * Retrofit converter factory for Optional return types. It returns null for any other type, which
 * lets Retrofit try its other factories. For Optional<T> it asks the Retrofit instance for a body
 * converter of T and wraps it, so a null conversion becomes an empty Optional.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts response bodies for {@code Optional<T>} types to {@code Optional<T>}.
 */
@IgnoreJRERequirement
public final class OptionalConverterFactory extends Converter.Factory {
  public static final OptionalConverterFactory instance = new OptionalConverterFactory();

  @Override
  @Nullable
  public final Converter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    if (getRawType(type) != Optional.class) {
      return null;
    }
    final ParameterizedType parameterizedType = (ParameterizedType) type;
    // The upper bound is taken, so Optional<? extends Foo> looks up a converter for Foo.
    final Type innerType = getParameterUpperBound(0, parameterizedType);

    final Converter<ResponseBody, Object> body = retrofit.responseBodyConverter(innerType, annotations);
    return new OptionalBodyConverter<>(body);
  }

  @IgnoreJRERequirement
  public static final class OptionalBodyConverter<T>
      implements Converter<ResponseBody, Optional<T>> {
    public final Converter<ResponseBody, T> delegate;

    public OptionalBodyConverter(Converter<ResponseBody, T> delegate) {
      this.delegate = delegate;
    }

    @Override
    public final Optional<T> convert(ResponseBody value) throws IOException {
      // A null from the delegate gives Optional.empty() and not a null Optional.
      return Optional.ofNullable(delegate.convert(value));
    }
  }
}
