package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements ObjectEncoder {
  public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();

  public static final FieldKey networkTypeKey = FieldKey.of("networkType");
  public static final FieldKey mobileSubtypeKey = FieldKey.of("mobileSubtype");

  @Override
  public void encode(Object value, Object context) throws IOException {
    // Any value other than NetworkConnectionInfo throws ClassCastException.
    NetworkConnectionInfo networkConnectionInfo = (NetworkConnectionInfo) value;
    ValueEncoderContext valueContext = (ValueEncoderContext) context;
    // Network type is written first, then mobile subtype, each under its own key.
    valueContext.encodeWith(networkTypeKey, networkConnectionInfo.getNetworkType());
    valueContext.encodeWith(mobileSubtypeKey, networkConnectionInfo.getMobileSubtype());
  }
}
