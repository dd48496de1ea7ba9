/*
 * Writes a NetworkConnectionInfo into a Firebase encoder context as two named fields, network type
 * and mobile subtype, through the shared stateless INSTANCE. The descriptors are static, so each
 * encode call reuses the same two field names.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class NetworkInfoEncoder implements ObjectEncoder {
  public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();

  public static final FieldDescriptor networkTypeKey = FieldDescriptor.of("networkType");
  public static final FieldDescriptor mobileSubtypeKey = FieldDescriptor.of("mobileSubtype");

  @Override
  public void encode(Object value, Object context) throws IOException {
    // Both casts throw ClassCastException if the encoder is handed any other value or context
    // type.
    NetworkConnectionInfo networkConnectionInfo = (NetworkConnectionInfo) value;
    ObjectEncoderContext valueContext = (ObjectEncoderContext) context;
    // Fields go in this order: network type first, then mobile subtype.
    valueContext.add(networkTypeKey, networkConnectionInfo.getNetworkType());
    valueContext.add(mobileSubtypeKey, networkConnectionInfo.getMobileSubtype());
  }
}
