package unnamed;

import java.io.IOException;

public final class n3 implements d30 {
    public static final n3 a = new n3();
    public static final hn b = hn.a("clientType");
    public static final hn c = hn.a("androidClientInfo");

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        uc clientInfo = (uc) obj;
        e30 valueEncoder = (e30) obj2;
        valueEncoder.c(b, clientInfo.b());
        valueEncoder.c(c, clientInfo.a());
    }
}
