/*
 * Static helper that wraps raw private key bytes and an algorithm parameter spec in a
 * java.security XECPrivateKeySpec.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.XECPrivateKeySpec;

public abstract class XecKeySpecs {
    public static XECPrivateKeySpec createPrivateKeySpec(AlgorithmParameterSpec algorithmParameterSpec, byte[] keyBytes) {
        return new XECPrivateKeySpec(algorithmParameterSpec, keyBytes);
    }
}
