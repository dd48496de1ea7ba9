/*
 * A zero-argument Kotlin lambda that reads the handshake of an OkHttp RealConnection and returns
 * the peer certificates in a new list of X509Certificate.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.Handshake;
import okhttp3.internal.connection.RealConnection;

public final class CertificateListInvoker extends Lambda implements Function0 {
    public final RealConnection owner;

    public CertificateListInvoker(RealConnection certificateOwner) {
        super(0);
        this.owner = certificateOwner;
    }

    @Override
    public final Object invoke() {
        Handshake source = this.owner.handshake();
        // Throws if the connection has no handshake yet, so this may only be invoked after the
        // handshake is done.
        Intrinsics.checkNotNull(source);
        Iterable<Certificate> iterable = (Iterable) source.peerCertificates();
        // The starting capacity is the size of the iterable when it is a collection, and 10
        // otherwise.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Certificate certificate : iterable) {
            // Each certificate is cast, so a certificate that is not X.509 raises
            // ClassCastException.
            arrayList.add((X509Certificate) certificate);
        }
        return arrayList;
    }
}
