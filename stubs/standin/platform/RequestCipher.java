// The platform's stand-in server (not the real platform): the request encryption the app uses.
package standin.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * privDecrypts = base64({"iv":"16 chars","value":"base64(AES-CBC(json))"}), with the key padded
 * with zero bytes to a multiple of 16, as RequestEncryptor and AesCipher write it. The JDK's
 * PKCS5Padding is PKCS7 padding for AES's 16-byte blocks, so no extra provider is needed.
 */
public final class RequestCipher {
    /** The key RequestEncryptor.encryptParams uses. */
    public static final byte[] APP_KEY = "REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8);
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RequestCipher() {
    }

    public static String decrypt(String privDecrypts, byte[] key) {
        try {
            String envelope = new String(Base64.getMimeDecoder().decode(privDecrypts), StandardCharsets.UTF_8);
            JsonObject json = JsonParser.parseString(envelope).getAsJsonObject();
            byte[] iv = json.get("iv").getAsString().getBytes(StandardCharsets.UTF_8);
            byte[] value = Base64.getMimeDecoder().decode(json.get("value").getAsString());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(padKey(key), "AES"), new IvParameterSpec(iv));
            return new String(cipher.doFinal(value), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("privDecrypts does not decrypt with the key: " + e, e);
        }
    }

    /** Builds the privDecrypts value for a JSON text, the way RequestEncryptor.encryptParams does. */
    public static String encrypt(String json, byte[] key) {
        try {
            char[] ivChars = new char[16];
            for (int i = 0; i < ivChars.length; i++) {
                ivChars[i] = IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length()));
            }
            String iv = new String(ivChars);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(padKey(key), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            String value = Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
            String envelope = "{\"iv\":\"" + iv + "\",\"value\":\"" + value + "\"}";
            return Base64.getEncoder().encodeToString(envelope.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] padKey(byte[] key) {
        int len = (key.length + 15) / 16 * 16;
        return len == key.length ? key : Arrays.copyOf(key, len);
    }
}
