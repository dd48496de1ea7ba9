package unnamed;

public final class ResponseCodeConverter implements Converter {
  /**
   * Holds no state, so the single shared instance serves every conversion.
   */
  public static final ResponseCodeConverter INSTANCE = new ResponseCodeConverter();

  @Override
  public Object convert(Object value) {
    return Integer.valueOf(((ResponseBody) value).h());
  }
}
