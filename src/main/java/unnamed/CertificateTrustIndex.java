/*
 * Indexes a fixed set of root certificates by subject name so that a certificate's issuer can be
 * found among them. The constructor groups roots that share a subject into insertion-ordered sets.
 * findIssuer looks up the set for the certificate's issuer name and returns the first root whose
 * public key verifies the signature. Equality and hash depend only on this map.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateTrustIndex implements TrustRootIndex {
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuerMap;

    public CertificateTrustIndex(X509Certificate... rootCerts) {
        issuerMap = new LinkedHashMap<X500Principal, Set<X509Certificate>>();
        for (X509Certificate rootCert : rootCerts) {
            X500Principal principal = rootCert.getSubjectX500Principal();
            // A root with no subject principal aborts construction with NullPointerException.
            if (principal == null) throw new NullPointerException();
            Set<X509Certificate> certificates = issuerMap.get(principal);
            if (certificates == null) {
                certificates = new LinkedHashSet<X509Certificate>();
                issuerMap.put(principal, certificates);
            }
            certificates.add(rootCert);
        }
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate cert) {
        X500Principal principal = cert.getIssuerX500Principal();
        Set<X509Certificate> certificates = issuerMap.get(principal);
        if (certificates != null) {
            for (X509Certificate issuer : certificates) {
                // Any exception from the signature check moves on to the next root with the same
                // name; null comes back when none verifies or no root has that name.
                try {
                    cert.verify(issuer.getPublicKey());
                    return issuer;
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        return o == this
                || o instanceof CertificateTrustIndex
                && ((CertificateTrustIndex) o).issuerMap.equals(issuerMap);
    }

    @Override
    public final int hashCode() {
        return issuerMap.hashCode();
    }
}
