package unnamed;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public interface RequestHandler extends Authenticator {

  /**
   * Interface fields are implicitly public static final, so every implementation shares this one
   * Authenticator, the library's NONE.
   */
  Authenticator DEFAULT = Authenticator.NONE;

  Request authenticate(Route route, Response response) throws IOException;
}
