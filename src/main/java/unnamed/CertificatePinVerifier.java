/*
 * Hostname verifier that also checks a host against given common and alternative names, throwing
 * SSLException on failure.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;

public interface CertificatePinVerifier extends HostnameVerifier {
    void verifyCertificate(String host, String[] commonNames, String[] alternativeNames) throws SSLException;
}
