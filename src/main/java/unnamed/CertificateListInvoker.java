package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Each invocation builds a new list of the owner's certificates as X509Certificate.
 */
public final class CertificateListInvoker extends Lambda implements Function0 {
    public final CertificateOwner owner;

    public CertificateListInvoker(CertificateOwner certificateOwner) {
        super(0);
        this.owner = certificateOwner;
    }

    @Override
    public final Object invoke() {
        CertificateSource source = this.owner.source;
        // Fails fast when no source is set instead of iterating null.
        NullChecks.checkNotNull(source);
        Iterable<Certificate> iterable = (Iterable) source.getCertificates();
        ArrayList arrayList = new ArrayList(CollectionSizes.sizeOf(iterable));
        for (Certificate certificate : iterable) {
            // Every certificate must be X.509; any other type throws ClassCastException.
            arrayList.add((X509Certificate) certificate);
        }
        return arrayList;
    }
}
