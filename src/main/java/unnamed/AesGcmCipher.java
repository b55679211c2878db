/*
 * Provides AES-GCM encryption through AeadCipher, plus a self test. selfTest checks that the key
 * size is supported, builds a random key and a 12-byte nonce, and runs encrypt on a short fixed
 * sample with fixed associated data. It reports the cipher usable only when no exception escapes.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmCipher implements AeadCipher {
    public void encrypt(AesKey aesKey, byte[] nonce, byte[] plaintext, byte[] associatedData) throws CryptoException {
        Cipher cipher = CipherFactory.getCipher("AES/GCM/NoPadding");
        try {
            // Mode 1 is Cipher.ENCRYPT_MODE, and the tag length comes from ByteUtils.toBits(16);
            // key and parameter failures are both rethrown as CryptoException that keeps the
            // cause.
            cipher.init(1, aesKey, new GCMParameterSpec(ByteUtils.toBits(16), nonce));
        } catch (InvalidKeyException e) {
            throw new CryptoException("Invalid key for AES/GCM/NoPadding", e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new CryptoException(e.toString(), e);
        }
        // Empty associated data is never passed to updateAAD.
        if (associatedData.length > 0) {
            cipher.updateAAD(associatedData);
        }
        byte[] output;
        try {
            output = cipher.doFinal(plaintext);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new CryptoException(e.toString(), e);
        }
        // Split the output into ciphertext and the 16-byte tag.
        byte[] ciphertext = new byte[output.length - 16];
        // Example: a 9-byte plaintext gives 25 output bytes, so bytes 0 to 8 become the ciphertext
        // and bytes 9 to 24 the tag.
        System.arraycopy(output, 0, ciphertext, 0, ciphertext.length);
        byte[] tag = new byte[16];
        System.arraycopy(output, ciphertext.length, tag, 0, 16);
    }

    // Encrypts sample data with a random key to check that the cipher is usable.
    public boolean selfTest(Logger2 logger2, int i, String str) {
        if (!CipherSupport.isSupported(i, "AES/GCM/NoPadding")) {
            return false;
        }
        byte[] sample = {112, 108, 97, 105, 110, 116, 101, 120, 116};
        SecureRandom secureRandom = new SecureRandom();
        // The key gets i random bytes, the same i passed to the support check above.
        byte[] key = new byte[i];
        secureRandom.nextBytes(key);
        SecureRandom secureRandom2 = new SecureRandom();
        byte[] nonce = new byte[12];
        secureRandom2.nextBytes(nonce);
        try {
            encrypt(new AesKey(key, "AES"), nonce, sample, new byte[]{97, 97, 100});
            return true;
        } catch (Throwable th) {
            logger2.traceFormat("{} is not available ({}).", str, Exceptions.describe(th));
            return false;
        }
    }
}
