package unnamed;

import java.net.InetAddress;
import java.util.List;

/**
 * Resolves a host name to its addresses. DEFAULT_RESOLVER is a shared instance.
 */
public interface DnsResolver {

    public static final NavigationHelper DEFAULT_RESOLVER = new NavigationHelper();
    List<InetAddress> lookup(String host);
}
