/*
 * Produces 8-digit counter-based one-time codes. Each code is the HMAC-SHA1 of the current counter
 * under a hex-encoded secret, cut down to decimal digits, after which the counter advances.
 * setCredentials must be called first. nextOtp and rewindCounter save the counter to shared
 * preferences under "counterOTP" after each change.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.format.CryptoUtils;
import app.format.ErrorLogger;

public class OtpGenerator {
    private static OtpGenerator instance;

    private String secret;
    private long counter;

    public static OtpGenerator getInstance() {
        if (instance == null) {
            instance = new OtpGenerator();
        }
        return instance;
    }

    public void setCredentials(String secret, long counter) {
        this.secret = secret;
        this.counter = counter;
    }

    /**
     * A negative limit is ignored. Otherwise the counter moves back by limit and is saved; for
     * example, 10 with limit 3 becomes 7.
     */
    public void rewindCounter(Context context, int limit) {
        if (limit < 0) {
            return;
        }
        this.counter -= limit;
        SharedPreferences settings = context.getSharedPreferences("jalnevel", 0);
        settings.edit().putLong("counterOTP", this.counter).commit();
    }

    public String nextOtp(Context context) {
        String code = computeOtp(this.secret, this.counter, 8);
        // The counter advances and is saved even when a failure made the code empty, so each call
        // uses up one counter value.
        this.counter++;
        SharedPreferences settings = context.getSharedPreferences("jalnevel", 0);
        settings.edit().putLong("counterOTP", this.counter).commit();
        return code;
    }

    // static utils
    private static byte[] hmacSha1(byte[] keyBytes, byte[] text) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac hmac;
        try {
            hmac = Mac.getInstance("HmacSHA1");
        } catch (NoSuchAlgorithmException nsae) {
            hmac = Mac.getInstance("HMAC-SHA-1");
        }
        SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
        hmac.init(macKey);
        return hmac.doFinal(text);
    }

    private static String computeOtp(String secret, long counter, int codeDigits) {
        // Writes the counter as 8 big-endian bytes; for example, 1 becomes seven zero bytes
        // followed by 1.
        byte[] msg = new byte[8];
        long value = counter;
        for (int i = 7; i >= 0; i--) {
            msg[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        byte[] key;
        try {
            key = CryptoUtils.hexToBytes(secret);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return "";
        }
        byte[] hash;
        try {
            hash = hmacSha1(key, msg);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return "";
        }
        // The low four bits of the last byte give a start of 0 to 15, and a 20-byte SHA-1 MAC
        // keeps offset + 3 in range. Masking the top bit with 0x7F keeps binary non-negative.
        int offset = hash[hash.length - 1] & 0x0F;
        int binary =
                ((hash[offset] & 0x7F) << 24)
                        | ((hash[offset + 1] & 0xFF) << 16)
                        | ((hash[offset + 2] & 0xFF) << 8)
                        | (hash[offset + 3] & 0xFF);
        // With 8 digits the modulus is 100000000; a remainder of 1234567 is padded to 01234567.
        int otp = binary % ((int) Math.pow(10, codeDigits));
        String result = Integer.toString(otp);
        while (result.length() < codeDigits) {
            result = "0" + result;
        }
        return result;
    }
}
