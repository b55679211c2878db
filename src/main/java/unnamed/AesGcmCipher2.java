/*
 * AES-GCM cipher spec with the fixed transformation "AES/GCM/NoPadding" and a key size given in
 * bits, stored in bytes (256 becomes 32).
 */
package unnamed;

public abstract class AesGcmCipher2 extends CipherSpec implements KeyedCipher {
    public final KeySize keySize;
    public final AesGcmCipher cipher;

    public AesGcmCipher2(String str, int i) {
        this.algorithm = str;
        this.transformation = "AES/GCM/NoPadding";
        SymmetryMode mode = SymmetryMode.NONE;
        this.keySize = new KeySize(i / 8);
        this.cipher = new AesGcmCipher();
    }

    /**
     * Supported only when the helper's self-test passes with the configured provider, key length
     * and algorithm name.
     */
    @Override
    public final boolean isSupported() {
        int bytes = this.keySize.bytes;
        CryptoProvider provider = this.provider;
        String algorithm = this.algorithm;
        return this.cipher.selfTest(provider, bytes, algorithm);
    }
}
