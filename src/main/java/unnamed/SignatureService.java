/*
 * Describes one Signature service of a ProviderHost and creates its implementation objects on
 * request.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

public final class SignatureService extends Provider.Service {
    public final ProviderHost host;
    public final String algorithm;

    public SignatureService(ProviderHost provider, String type, String algorithm, List aliases) {
        // The type argument becomes the service's registered algorithm name; the separate
        // algorithm field is what the implementation receives.
        super(provider, "Signature", type, SignatureImpl.class.getName(), aliases, ProviderHost.ATTRIBUTES);
        this.host = provider;
        this.algorithm = algorithm;
    }

    @Override
    public final Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
        // constructorParameter is ignored; every call returns a new SignatureImpl.
        return new SignatureImpl(this.host.context, this.algorithm);
    }
}
