/*
 * Encrypts or decrypts a byte range with AES in counter mode, using Cipher objects taken from a
 * shared pool. The constructor stops with an exception unless the status object reports the
 * required crypto module available. It then checks the key length, takes the block size from a
 * pooled cipher, and accepts an IV size between 12 and that block size. process widens the
 * caller's IV to a full block, sets up a pooled cipher for the chosen direction, and requires the
 * output length to equal the input length.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCtrCipher {
    public static final BoringCryptoStatus boringCryptoAlgorithm =
            BoringCryptoStatus.ALGORITHM_REQUIRES_BORINGCRYPTO;
    public static final CipherPool cipherPool = new CipherPool(14);
    public final SecretKeySpec keySpec;
    public final int blockSize;
    public final int ivSize;

    public AesCtrCipher(byte[] key, int ivSize) {
        if (!boringCryptoAlgorithm.isAvailable()) {
            ThrowHelper.throwGeneralSecurity(
                    "Can not use AES-CTR in FIPS-mode, as BoringCrypto module is not available.");
            // If the helper returns, throw null still ends construction here, with a
            // NullPointerException.
            throw null;
        }
        MapMarkerHelper.checkKeySize(key.length);
        this.keySpec = new SecretKeySpec(key, "AES");
        // The IV range depends on this value: if the pooled cipher reports 16, IV sizes 12 through
        // 16 pass the check below.
        int blockSize = ((Cipher) cipherPool.get()).getBlockSize();
        this.blockSize = blockSize;
        if (ivSize < 12 || ivSize > blockSize) {
            ThrowHelper.throwGeneralSecurity("invalid IV size");
            throw null;
        }
        this.ivSize = ivSize;
    }

    public final void process(
            final byte[] input,
            final int inOffset,
            final int inLen,
            final byte[] output,
            final int outOffset,
            final byte[] iv,
            final boolean encrypt)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            ShortBufferException {
        Cipher cipher = (Cipher) cipherPool.get();
        // The buffer is a full block and only ivSize bytes are copied, so with a 12-byte IV and a
        // 16-byte block the last 4 bytes stay zero; iv must hold at least ivSize bytes.
        byte[] ivCopy = new byte[blockSize];
        System.arraycopy(iv, 0, ivCopy, 0, ivSize);
        IvParameterSpec ivSpec = new IvParameterSpec(ivCopy);
        if (encrypt) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        }
        // A counter-mode result is as long as its input, so any other count is reported as an
        // error; output needs room for inLen bytes from outOffset.
        if (cipher.doFinal(input, inOffset, inLen, output, outOffset) != inLen) {
            ThrowHelper.throwGeneralSecurity(
                    "stored output's length does not match input's length");
        }
    }
}
