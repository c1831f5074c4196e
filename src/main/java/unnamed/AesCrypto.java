/*
 * Decrypts a hex-encoded AES ciphertext using a 128-bit key derived from a text seed. The first
 * argument to decrypt is the key seed and the second is the hex ciphertext. deriveKey turns the
 * seed's bytes into key bytes, and hexToBytes turns the hex text into raw bytes. aesDecrypt
 * combines them, and the plaintext bytes become the returned String.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static String decrypt(String message, String secret)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new String(aesDecrypt(deriveKey(message.getBytes()), hexToBytes(secret)));
    }

    private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator kg = KeyGenerator.getInstance("AES");

        // The generator is seeded before its first use, so the key is meant to follow from the
        // seed string alone. If the named provider is absent, NoSuchProviderException propagates
        // to the caller.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(seed);
        kg.init(128, sr);

        SecretKey sk = kg.generateKey();
        return sk.getEncoded();
    }

    private static byte[] aesDecrypt(byte[] key, byte[] ciphertext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

        // "AES" with no mode or padding takes the provider's defaults, so the ciphertext must have
        // been produced the same way or doFinal throws.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        return cipher.doFinal(ciphertext);
    }

    public static byte[] hexToBytes(String hex) {
        // Each byte takes two hex digits, and an odd trailing digit is dropped: "0aF" yields the
        // single byte 0x0A. A non-hex pair throws NumberFormatException.
        byte[] raw = new byte[hex.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).intValue();
        }
        return raw;
    }
}
