/*
 * Writes a ClientInfo into a Firebase encoder context as two fields: the client type under
 * "clientType" and the Android client info under "androidClientInfo". The shared instance a holds
 * no state.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ClientInfoEncoder implements ObjectEncoder {
    public static final ClientInfoEncoder a = new ClientInfoEncoder();
    public static final FieldDescriptor b = FieldDescriptor.of("clientType");
    public static final FieldDescriptor c = FieldDescriptor.of("androidClientInfo");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The cast is unchecked, so an object that is not a ClientInfo throws ClassCastException.
        ClientInfo clientInfo = (ClientInfo) obj;
        ObjectEncoderContext valueEncoder = (ObjectEncoderContext) obj2;
        valueEncoder.add(b, clientInfo.getClientType());
        valueEncoder.add(c, clientInfo.getAndroidClientInfo());
    }
}
