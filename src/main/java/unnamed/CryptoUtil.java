/*
 * Encrypts text with RSA or AES and hashes it with MD5, returning Base64 text made by Base64Coder.
 * The Cipher and KeyFactory instances are created lazily and cached in static fields that the
 * synchronized encrypt methods share. Every encrypt method returns null or blank input unchanged.
 * On any exception it also returns the original text unchanged, so the result alone does not show
 * whether encryption took place.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    /**
     * Cipher objects are not thread-safe, so every method that touches these shared fields is
     * synchronized on the class.
     */
    private static Cipher rsaCipher;
    private static Cipher aesCipher;
    private static KeyFactory keyFactory;

    /**
     * Not synchronized itself; as a private method it is only reached from the two synchronized
     * AES methods.
     */
    private static Cipher getAesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (aesCipher == null) {
            aesCipher = Cipher.getInstance("AES");
        }
        return aesCipher;
    }

    public synchronized static String encryptRsa(String originalText, String publicKeyBase64) {
        try {
            if (originalText == null || originalText.trim().length() == 0) {
                return originalText;
            }
            // The key string is Base64 of an X.509 SubjectPublicKeyInfo encoding; a bad encoding
            // or key lands in the catch and the plaintext comes back.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Coder.decode(publicKeyBase64.getBytes()));
            if (keyFactory == null) {
                keyFactory = KeyFactory.getInstance("RSA");
            }
            PublicKey key = keyFactory.generatePublic(keySpec);
            if (rsaCipher == null) {
                rsaCipher = Cipher.getInstance("RSA");
            }
            Cipher cipher = rsaCipher;
            // Mode 1 is Cipher.ENCRYPT_MODE; init runs on every call because the cached cipher may
            // last have been set up with a different key.
            cipher.init(1, key);
            return String.valueOf(Base64Coder.encode(cipher.doFinal(originalText.getBytes("utf-8"))));
        } catch (Exception e) {
        }
        return originalText;
    }

    public synchronized static String encryptAes(String originalText, byte[] key) {
        try {
            if (originalText == null || originalText.trim().length() == 0) {
                return originalText;
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = getAesCipher();
            cipher.init(1, secretKeySpec);
            return String.valueOf(Base64Coder.encode(cipher.doFinal(originalText.getBytes("utf-8"))));
        } catch (Exception e) {
        }
        return originalText;
    }

    public synchronized static String encryptAesWithKey(String originalText, String keyBase64) {
        try {
            if (originalText == null || originalText.trim().length() == 0) {
                return originalText;
            }
            // Same as encryptAes, except the raw key arrives Base64-encoded; the decoded length
            // must be a valid AES key size (16, 24 or 32 bytes), otherwise init fails and the text
            // is returned unchanged.
            byte[] key = Base64Coder.decode(keyBase64.getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = getAesCipher();
            cipher.init(1, secretKeySpec);
            return String.valueOf(Base64Coder.encode(cipher.doFinal(originalText.getBytes("utf-8"))));
        } catch (Exception e) {
        }
        return originalText;
    }

    public static String md5(String originalText) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(originalText.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            // The 16-byte digest is returned as Base64 rather than hex.
            return new String(Base64Coder.encode(digest));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return originalText;
    }
}
