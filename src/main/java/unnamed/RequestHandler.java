package unnamed;

public interface RequestHandler {

  /**
   * Interface fields are implicitly public static final, so every implementation shares this one
   * Config.
   */
  Config DEFAULT = new Config();

  void handle(Request request, Response response);
}
