/*
 * Loads the app's settings from a bundled asset whose text is a hex digest followed by an
 * AES-encrypted JSON document. The constructor calls loadConfig, which reads the asset named by
 * assetName, checks the digest, and decrypts the payload with the package name as key. It then
 * copies each JSON entry into a public field and records the outcome in loaded. Every constant
 * string, including JSON keys and toast messages, passes through decryptPayload. checkFlag repeats
 * the whole load on demand to re-read the verified flag.
 */
package com.pridetix.template;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class EncryptedConfig {
    /**
     * Initialised before the constructor body runs, so loadConfig can use it. If it decrypts to
     * null, opening the asset throws and loadConfig returns null.
     */
    private String assetName = decryptPayload("0.7098480789645691", "ZsojbW4KceWkLjdZPOQtqw==");
    public boolean fullScreen;
    public String baseUrl;
    public boolean confirmExit;
    public boolean lockLandscape;
    public boolean debug;
    public boolean keepScreenOn;
    public String title;
    public Boolean showProgress;
    public boolean showActionBar;
    public String appId;
    public boolean showSplash;
    public String token;
    public Boolean verified;
    public String contactInfo;
    /**
     * Becomes true only after every field below has parsed; any failure leaves it false, but
     * fields parsed before the failure keep their values.
     */
    public Boolean loaded;
    public boolean showNavigationBar;
    public boolean disableCache;
    private Context context;

    public EncryptedConfig(Context context) {
        this.context = context;
        String jsonText = loadConfig(context);
        if (jsonText != null) {
            try {
                JSONObject json = new JSONObject(jsonText);

                // Each getBoolean or getString throws if its key is missing or has the wrong type,
                // which jumps to the catch and skips the remaining fields.
                this.fullScreen = json.getBoolean(decryptPayload("0.9742682568175951", "3m7O9AM0EHPQUDGNREdo2g=="));
                this.baseUrl = json.getString(decryptPayload("0.20008059867222983", "nnKANyStaCTIiOo2W1fIPQ=="));
                // A URL lacking the first decrypted prefix gets the second decrypted string
                // prepended.
                if (!this.baseUrl.startsWith(decryptPayload("0.9750469207183414", "/Nd502Z7wjQ/QHYbWECqDA=="))) {
                    this.baseUrl = decryptPayload("0.7572533686161478", "sbviRj9lbcVbfder/SXpPoXUhG+F+jedagsI1SNfvB0=") + this.baseUrl;
                }
                this.confirmExit = json.getBoolean(decryptPayload("0.845018010741569", "N+tlAKmMxMeId7uF7KOUDg=="));
                this.lockLandscape = json.getBoolean(decryptPayload("0.8659871878908234", "UOTQpk+km39dod8SWzTowQ=="));
                this.debug = json.getBoolean(decryptPayload("0.5824662338181952", "bDEfUqGnzOoHOr8lYYEZ7g=="));
                this.keepScreenOn = json.getBoolean(decryptPayload("0.18485241756570758", "57RkMpUge5fq7L0hufO4Gg=="));
                this.showActionBar = json.getBoolean(decryptPayload("0.7888911063018895", "OBneLgqWk0zk2K3ddl/YTA=="));
                this.title = json.getString(decryptPayload("0.0979344929655781", "de1jHsnlWkrncjjPu4WeKw=="));
                this.showProgress = json.getBoolean(decryptPayload("0.27081999565052683", "GhIJk/LE5hiQvnp4TMp3WA=="));
                this.appId = json.getString(decryptPayload("0.6703682664092412", "Ru2gBAsunBEb0+Li5zEOyg=="));
                this.token = json.getString(decryptPayload("0.07355694870420848", "nk6dvhSvBcvOCWOv1bKBrg=="));
                this.verified = json.getBoolean(decryptPayload("0.8784015711680695", "89Q+Yb4WCNzQlm+RdKdgsw=="));
                this.contactInfo = json.getString(decryptPayload("0.9668333493468708", "UIqXpcXALPD9dGz8PhDJUQ=="));
                this.showNavigationBar = json.getBoolean(decryptPayload("0.025081204432353843", "SY/X2oYN7DxIdM3Cq/u/Ow=="));
                this.showSplash = json.getBoolean(decryptPayload("0.12753228323799704", "k/NpSxYRCHrELiBDaYPNrQ=="));
                this.disableCache = json.getBoolean(decryptPayload("0.772096629523503", "GGvX+4NDoYiG2AZbuyrJMQ=="));

                this.loaded = true;
                return;

            } catch (Exception e) {
                Toast.makeText(context,
                        decryptPayload("0.45250727627717424", "rqxKDAJpTkzNCR4V2JVhOQ=="), Toast.LENGTH_SHORT).show();
            }

        } else {
            // jsonText is null when the asset is missing, its digest does not match, or decryption
            // fails.
            Toast.makeText(context, decryptPayload("0.5563853605599434", "kLB8oJ6a356Db9ovuBijPw=="),
                    Toast.LENGTH_SHORT).show();
        }

        this.loaded = false;
    }

    // The asset holds a 32-character hex digest followed by the encrypted payload it covers.
    private String loadConfig(Context context) {
        String dataString = null;
        try {
            String text = readAsset(context, assetName);
            text = stripBom(text);
            String checksumHex = text.substring(0, 32);
            String encryptedData = text.substring(32);
            // equalsIgnoreCase lets upper-case hex in the asset match digestHex's lower-case
            // output; a mismatch leaves dataString null.
            if (digestHex(encryptedData).equalsIgnoreCase(checksumHex)) {
                // Keying by package name means the payload decrypts only under the package it was
                // encrypted for; a 15-character name such as com.example.app gets one '$'
                // appended.
                dataString = decryptPayload(context.getPackageName(), encryptedData);
            }
        } catch (Exception e) {
        }
        // Any exception, including null asset text or text shorter than 32 characters, ends up
        // returning null here.
        return dataString;
    }

    private String readAsset(Context context, String filePath) {
        String result = null;
        try {
            InputStream inputStream = context.getAssets().open(filePath);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // an IOException returns null.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
        }
        return result;
    }

    private String digestHex(String value) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(
                    decryptPayload("0.4824990222696215", "MxCKXSlPB7fvbOi10ND/fg=="));
            byte[] digested = messageDigest.digest(value.getBytes());
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < digested.length; i++) {
                // Adding 0x100 forces three hex digits so substring(1, 3) keeps exactly two: byte
                // 0x0A gives 0x10A, "10a", then "0a"; byte 0xFF gives "1ff", then "ff".
                buf.append(Integer.toHexString(0x0100 + (digested[i] & 0x00FF)).substring(1, 3));
            }
            result = buf.toString();
        } catch (Exception e) {
            // On failure the method returns null, which makes the comparison in loadConfig throw.
            Toast.makeText(this.context,
                    decryptPayload("0.5845047960283409", "vkjCZ4vmbie6+VwO+JzqzQ=="),
                    Toast.LENGTH_SHORT).show();
        }
        return result;
    }


    private String aesDecrypt(String key, String iv, String encrypted) {
        String decrypted = null;
        try {
            // A 16-character ASCII string from decryptPayload gives 16 bytes for both key and IV,
            // matching AES-128 and the 16-byte IV that CBC requires.
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
            // Input is Base64 without line wrapping; a wrong key normally fails padding removal,
            // and the catch returns null.
            byte[] original = cipher.doFinal(Base64.decode(encrypted.getBytes(), Base64.NO_WRAP));
            decrypted = new String(original);
        } catch (Exception e) {
        }
        return decrypted;
    }

    private static String stripBom(String content) {
        String result;
        // Drops one leading U+FEFF byte-order mark so the 32-character digest starts at index 0.
        if (content.startsWith("\uFEFF")) {
            result = content.substring(1);
        } else {
            result = content;
        }
        return result;
    }


    /**
     * Re-reads and re-decrypts the asset on every call and overwrites verified. Returns true only
     * when the stored flag equals target; a mismatch or any load or parse failure shows a toast
     * and returns false.
     */
    public Boolean checkFlag(Context context, Boolean target) {

        String s = loadConfig(context);

        try {
            JSONObject json = new JSONObject(s);
            this.verified = json.getBoolean(decryptPayload("0.48690709596124293", "KxX1itJ/qbhba2+Wcm78xw=="));

            // Booleans are compared by reference; autoboxing yields Boolean.TRUE or Boolean.FALSE,
            // so this matches only when target is one of those instances.
            if (target == verified) {
                return true;

            } else {
                Toast.makeText(this.context,
                        decryptPayload("0.7959582482944825", "z6Eg6SYQpMNblpYYKrW2cQ=="),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this.context,
                    decryptPayload("0.21637993376134546", "Td6zIn5JRKF4yOoOtCJeuw=="),
                    Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    // Pads or truncates the key to 16 characters; the same value serves as the IV.
    public String decryptPayload(String key, String encrypted) {
        // Worked example: "0.7098480789645691" has 18 characters, so it becomes
        // "0.70984807896456".
        while (key.length() < 16) {
            key += "$";
        }
        if (key.length() > 16) {
            key = key.substring(0, 16);
        }
        return aesDecrypt(key, key, encrypted);
    }



}
