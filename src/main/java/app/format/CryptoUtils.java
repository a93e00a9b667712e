/*
 * Supplies static helpers for hex encoding, AES and RSA encryption, SHA and HMAC digests and
 * random ids. Hex text is the shared format: hexToBytes turns hex input into bytes before a cipher
 * or digest, and toHex renders each cipher, digest and MAC result as lowercase hex. For decrypt,
 * AppSettings picks the AES mode: CTR with the settings IV when isMtcEnabled is true, ECB
 * otherwise. Encryption only uses CTR. Cipher and digest exceptions are logged and replaced by an
 * empty byte array or empty string, so callers must treat an empty result as failure.
 */
package app.format;

import android.content.Context;
import android.util.Log;

import app.locale.AppSettings;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Formatter;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {

    /**
     * Writes two lowercase hex digits per byte, so negative bytes come out unsigned: {0x0f, (byte)
     * 0xa0} gives "0fa0", and an empty array gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    private static byte[] decryptAesEcb(byte[] encrypted, byte[] keyBytes) {
        try {
            // Brings any key to 16 bytes for AES-128: a 20-byte key keeps its first 16 bytes, and
            // a 10-byte key is copied in with its last 6 bytes left zero.
            byte[] key = new byte[16];
            if (keyBytes.length > 16) System.arraycopy(keyBytes, 0, key, 0, 16);
            else System.arraycopy(keyBytes, 0, key, 0, keyBytes.length);
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            // With PKCS7 padding the ciphertext length must be a multiple of 16 bytes; a failure
            // here or in doFinal is logged and yields an empty array.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(encrypted);
        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        }
        return new byte[] {};
    }

    private static byte[] decryptAesCtr(byte[] encrypted, byte[] keyBytes) {
        try {
            byte[] key = new byte[16];
            if (keyBytes.length > 16) System.arraycopy(keyBytes, 0, key, 0, 16);
            else System.arraycopy(keyBytes, 0, key, 0, keyBytes.length);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            // The IV is the settings string in the platform default charset and must come to
            // exactly 16 bytes, or init throws and an empty array is returned; encryptAesCtr
            // builds the same IV, so its output decrypts here.
            IvParameterSpec iv = new IvParameterSpec(AppSettings.getInstance().getIv().getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            Log.e("jalnevel", "exception", e);
        }
        return new byte[] {};
    }

    /**
     * Decodes the hex ciphertext, decrypts with the key string's default-charset bytes and returns
     * the plaintext as hex; a cipher failure gives "" and malformed hex throws from hexToBytes.
     */
    public static String decrypt(String hex, String key) {
        byte[] data = hexToBytes(hex);
        byte[] keyBytes = key.getBytes();
        byte[] decrypted;
        if (AppSettings.getInstance().isMtcEnabled()) decrypted = decryptAesCtr(data, keyBytes);
        else decrypted = decryptAesEcb(data, keyBytes);
        return toHex(decrypted);
    }

    private static byte[] encryptAesCtr(byte[] data, byte[] keyBytes) {
        try {
            byte[] key = new byte[16];
            if (keyBytes.length > 16) System.arraycopy(keyBytes, 0, key, 0, 16);
            else System.arraycopy(keyBytes, 0, key, 0, keyBytes.length);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec iv = new IvParameterSpec(AppSettings.getInstance().getIv().getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Log.e("jalnevel", "exception", e);
        }
        return new byte[] {};
    }

    public static String rsaEncrypt(String input, Context context) {
        return rsaEncryptWithAssetCertificate(input, context);
    }

    public static String rsaEncryptWithPrefix(String prefix, String input, Context context) {
        return rsaEncryptWithAssetCertificate(String.format("%s%s", prefix, input), context);
    }

    public static String rsaEncryptAsset(String data, Context context) {
        return rsaEncryptWithAssetCertificate(data, context);
    }

    /**
     * Loads the X.509 certificate from the hash_live.cer asset on each call and encrypts the UTF-8
     * input with its public key using PKCS#1 v1.5 padding, which caps input at key bytes minus 11,
     * for example 245 bytes with a 2048-bit key; larger input fails and returns "".
     */
    private static String rsaEncryptWithAssetCertificate(String data, Context context) {
        try (InputStream inputStream = context.getAssets().open("hash_live.cer")) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
            PublicKey publicKey = certificate.getPublicKey();
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return toHex(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (Exception exc) {
            ErrorLogger.logException(exc);
        }
        return "";
    }

    public static String encryptAesCtrHex(String hmac, String dataKey) {
        // The first argument is read as hex, and the result is hex of the same length because CTR
        // keeps the byte count.
        return toHex(encryptAesCtr(hexToBytes(hmac), dataKey.getBytes()));
    }

    public static String hashFormatted(String str1, String str2) {
        // Hashes str1, str2, str1, str1 joined, so "a" and "b" hash "abaa"; hashFormattedAlt
        // orders them "aaba".
        return sha256Hex(String.format("%s%s%s%s", str1, str2, str1, str1));
    }

    public static String sha512(byte[] data) {
        return sha512Hex(data);
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static String hmacSha1(String e, String n, byte[] data) {
        try {
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
            sha1Digest.reset();
            // The HMAC key is the 20-byte SHA-1 digest of e and n joined and read as hex, so that
            // joined text must be valid hex; the result is 40 hex characters.
            sha1Digest.update(hexToBytes(String.format("%s%s", e, n)));
            byte[] gKey = sha1Digest.digest();
            SecretKeySpec hmacKey = new SecretKeySpec(gKey, "HmacSHA1");
            Mac hmacSha1 = Mac.getInstance("HmacSHA1");
            hmacSha1.init(hmacKey);
            byte[] signatureBytes = hmacSha1.doFinal(data);
            return toHex(signatureBytes);
        } catch (InvalidKeyException e1) {
            ErrorLogger.logException(e1);
        } catch (NoSuchAlgorithmException e1) {
            ErrorLogger.logException(e1);
        }
        return "";
    }

    public static String randomHexKey() {
        SecureRandom random = new SecureRandom();
        byte[] result = new byte[16];
        random.nextBytes(result);

        StringBuffer resultStr = new StringBuffer();
        for (byte b : result) {
            resultStr.append(String.format("%02x", b));
        }
        // Sixteen random bytes give 32 hex characters, and only the first 16 characters, that is 8
        // random bytes, are returned.
        int i = 16;
        if (i > resultStr.toString().length()) {
            return resultStr.toString();
        } else return resultStr.toString().substring(0, i);
    }

    public static String generateSessionId() {
        return sha256Hex(randomUuid());
    }

    public static String sha256(String hexSignature) {
        return sha256Hex(hexSignature);
    }

    public static String hashFormattedAlt(String str1, String str2) {
        return sha256Hex(String.format("%s%s%s%s", str1, str1, str2, str1));
    }

    private static String sha256Hex(String hexSignature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            // Hashes the string's UTF-8 bytes as text without decoding hex, returning 64 hex
            // characters, or "" on failure.
            messageDigest.update(hexSignature.getBytes("UTF-8"));
            return toHex(messageDigest.digest());
        } catch (Exception exc) {
            ErrorLogger.logException(exc);
        }
        return "";
    }

    private static String sha512Hex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            messageDigest.reset();
            messageDigest.update(data);
            return toHex(messageDigest.digest());
        } catch (Exception exc) {
            ErrorLogger.logException(exc);
        }
        return "";
    }

    public static byte[] hexToBytes(String hexString) {
        // An odd-length string drops its last character, and a non-hex pair throws
        // NumberFormatException; "0fa0" becomes {15, -96} because parseInt gives 160 and the byte
        // cast wraps it.
        byte[] byteArray = new byte[hexString.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            int index = i * 2;
            byteArray[i] = (byte) Integer.parseInt(hexString.substring(index, index + 2), 16);
        }
        return byteArray;
    }

}
