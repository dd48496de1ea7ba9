/*
 * A Retrofit converter that reads the whole response body as text and parses it as an Integer;
 * non-numeric text throws NumberFormatException.
 */
package unnamed;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class ResponseCodeConverter implements Converter {
  public static final ResponseCodeConverter INSTANCE = new ResponseCodeConverter();

  @Override
  public Object convert(Object value) throws IOException {
    return Integer.valueOf(((ResponseBody) value).string());
  }
}
