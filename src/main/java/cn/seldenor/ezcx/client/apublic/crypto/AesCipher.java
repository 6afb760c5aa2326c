/*
 * Encrypts with AES in CBC mode under the BouncyCastle provider, and decrypts a Base64 JSON
 * envelope holding an "iv" and a "value". Each encrypt or decrypt call first runs setKey, which
 * pads the key and creates a new Cipher; encrypt also draws a new IV into the public iv field. The
 * key, cipher and iv fields are shared by every caller of getInstance, so a caller that needs the
 * IV for its own ciphertext must read iv under the same lock as its encrypt call, as
 * RequestEncryptor does.
 */
package cn.seldenor.ezcx.client.apublic.crypto;

import android.util.Base64;
import android.text.TextUtils;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class AesCipher {

    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Sixteen bytes, the AES block size CBC needs for its IV; each encrypt call replaces it.
     */
    public byte[] iv = newIv();

    final String algorithm = "AES";
    final String transformation = "AES/CBC/PKCS7Padding";
    boolean initialized = false;

    private Key key;
    private Cipher cipher;

    private static AesCipher instance = null;

    public static AesCipher getInstance(){
        if (instance == null) {
            synchronized (AesCipher.class) {
                // double checked 实例化对象
                if (instance == null) {
                    instance = new AesCipher();
                }
            }
        }
        return instance;
    }

    public AesCipher() {

    }

    public void setKey(byte[] keyBytes) {

        // pad the key with zero bytes up to a multiple of 16
        int modulo = keyBytes.length%16;
        // Example: a 20-byte key has modulo 4, so newLen is (1 + 1) * 16 = 32 and twelve zero
        // bytes follow it; a 24-byte key is also padded to 32. A length that is already a multiple
        // of 16 stays as it is, and an empty array is rejected by SecretKeySpec.
        if (modulo != 0) {
            int newLen = ((keyBytes.length/16) + (modulo != 0 ? 1 : 0 )) * 16;
            byte[] newKeyPadding = new byte[newLen];
            Arrays.fill(newKeyPadding, (byte)0);
            System.arraycopy(keyBytes, 0, newKeyPadding, 0, keyBytes.length);
            keyBytes = newKeyPadding;
        }


        // addProvider leaves the provider list unchanged when BouncyCastle is already registered,
        // so repeated calls do not stack providers.
        Security.addProvider(new BouncyCastleProvider());
        key = new SecretKeySpec(keyBytes, algorithm);
        try {
            cipher = Cipher.getInstance(transformation, "BC");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchPaddingException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchProviderException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each of the 16 characters is one of 62 letters or digits, so getBytes yields 16 bytes under
     * any ASCII-compatible default charset, and the IV can travel as plain JSON text.
     */
    private static byte[] newIv() {
        char[] chars = new char[16];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length()));
        }
        return new String(chars).getBytes();
    }

    public String encrypt(byte[] input, byte[] key) {
        setKey(key);
        iv = newIv();
        String encrypStr = "";

        try {
            // Base64 flag 0 is DEFAULT, which wraps lines, so the result can contain newlines. Any
            // failure is rethrown as an unchecked exception.
            cipher.init(Cipher.ENCRYPT_MODE, this.key, new IvParameterSpec(iv));
            byte[] encryptedData = cipher.doFinal(input);
            encryptedData = Base64.encode(encryptedData, 0);
            encrypStr = new String(encryptedData, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        return encrypStr;
    }

    public String decrypt( String input, byte[] key) {
        byte[] source = null;
        byte[] originalData = null;
        String plaintext = "";
        try {
            // The input is Base64 of a JSON object: "value" is itself Base64 ciphertext, and the
            // text of "iv" is used as raw IV bytes, matching the envelope RequestEncryptor builds.
            // Any exception, including one from a missing field, is printed and ends in an empty
            // string.
            byte[] envelopeBytes = Base64.decode(input, 0);
            String envelopeJson = new String(envelopeBytes, "UTF-8");
            originalData = Base64.decode( getJsonValue(envelopeJson,"value"), 0);
            setKey(key);

            String iv = getJsonValue(envelopeJson,"iv");
            cipher.init(Cipher.DECRYPT_MODE, this.key,new IvParameterSpec(iv.getBytes()));
            source = cipher.doFinal(originalData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        plaintext = source == null ? "" : new String(source);
        return  plaintext;
    }

    /**
     * Returns null for null or empty text and when parsing or lookup fails; returns "" when
     * keyValue occurs nowhere in the raw text; otherwise returns the field's string. The contains
     * test scans the whole text, so a key seen only inside a value still goes to the parse and
     * ends as null.
     */
    public String getJsonValue(String jsonString,String keyValue){
        String value = null;
        if(!TextUtils.isEmpty(jsonString)){
            if(jsonString.contains(keyValue)){
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    value = jsonObject.getString(keyValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                value="";
            }
        }
        return value;
    }

}
