/*
 * Declares an OkHttp Dns type whose DEFAULT_RESOLVER constant is the system resolver, Dns.SYSTEM.
 */
package unnamed;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Dns;

public interface DnsResolver extends Dns {

    public static final Dns DEFAULT_RESOLVER = Dns.SYSTEM;
    List<InetAddress> lookup(String host);
}
