/*
 * Contract for a block cipher. crypt takes an int and two byte arrays, may throw the standard JCA
 * cipher exceptions, and returns bytes. getBlockSize reports the block size.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public interface Cipher2 {
    byte[] crypt(int i, byte[] bArr, byte[] bArr2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException;

    int getBlockSize();
}
