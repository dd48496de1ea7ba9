/*
 * Builds an Apache SSLSocketFactory whose trust store is a copy of the certificate authorities
 * accepted by the platform's default trust managers. The copy is collected once, when the factory
 * is built.
 */
package unnamed;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** The locator's HTTPS socket factory: it trusts the certificate authorities the platform trusts. */
public class CustomSSLSocketFactory extends SSLSocketFactory {

    public CustomSSLSocketFactory() throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        super(platformAuthorities());
    }

    static KeyStore platformAuthorities() throws NoSuchAlgorithmException, KeyStoreException {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            // Loading with a null stream and a null password creates an empty store, which is
            // filled below.
            store.load(null, null);
        } catch (IOException | CertificateException e) {
            // Rethrown as KeyStoreException so the method keeps its declared throws clause.
            throw new KeyStoreException(e);
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's default trust material.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                for (X509Certificate authority : ((X509TrustManager) manager).getAcceptedIssuers()) {
                    // The alias is the authority's subject name, so when two authorities share a
                    // name, only the later one is kept.
                    store.setCertificateEntry(authority.getSubjectX500Principal().getName(), authority);
                }
            }
        }
        return store;
    }
}
