/*
 * Hostname check that accepts any host inside two fixed domains without looking at the session,
 * and hands every other host to the default verifier.
 */
package unnamed;

import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class CdnHostnameVerifier implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        if (hostname != null && (isInDomain(hostname, "baidu.com") || isInDomain(hostname, "antpcdn.com"))) {
            return true;
        }
        return HostnameVerifiers.DEFAULT.verify(hostname, session);
    }

    /**
     * Case-insensitive suffix match that ignores one trailing dot: for domain example.com,
     * "CDN.Example.com." matches, while "badexample.com" does not, because a subdomain must end in
     * "." plus the domain.
     */
    private static boolean isInDomain(String hostname, String domain) {
        String host = hostname.toLowerCase(Locale.ROOT);
        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
