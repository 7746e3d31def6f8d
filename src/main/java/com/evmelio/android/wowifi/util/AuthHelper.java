/*
 * Builds an encrypted request URL describing the device, and supplies AES helpers that turn
 * strings into uppercase hex ciphertext and back. init gathers the OS version, app version, device
 * identifiers, screen size, operator code and network code into static fields. It formats them as
 * a query string, encrypts that with the built-in key and stores the hex in url. encryptToHex and
 * decryptFromHex wrap encryptAes and decryptAes with toHex and hexToBytes, and both ciphers share
 * ALGORITHM and keyBytes. All state is static, so url is null until init runs and afterwards
 * reflects the latest call.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AuthHelper {
    private static String osVersion;
    private static String appVersion;
    private static String imei;
    private static String mac;
    private static String androidId;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * init sets this to 1, 2 or 3 for the three operator names it checks, and to 99 for anything
     * else.
     */
    private static int operatorType;//运营商
    /**
     * When the network name is neither WIFI nor MOBILE, init leaves the previous value in place,
     * which is 0 before any match.
     */
    private static int networkType;//联网方式  100 wifi, 4 移动网络
    /**
     * ECB mode takes no IV, so both directions initialise the cipher with the key alone.
     */
    static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    public static String url;

    /**
     * PKCS5 padding rounds the UTF-8 bytes up to a multiple of 16 and the hex doubles the length,
     * so "abc" gives 16 bytes and 32 hex characters.
     */
    public static String encryptToHex(String origin) {
        return toHex(encryptAes(origin));
    }

    /**
     * Returns null when decryptAes catches an exception, for example for a wrong key or bad
     * padding.
     */
    public static String decryptFromHex(String hex, String key) {
        byte[] decrypted = decryptAes(hexToBytes(hex), key);
        return decrypted == null ? null : new String(decrypted);
    }

    @SuppressWarnings("UnusedAssignment")
    private static byte[] encryptAes(String origin) {
        byte[] encryptedWordkey = null;
        try {

            // The key must come to 16, 24 or 32 bytes; any other length makes cipher.init throw
            // InvalidKeyException, and the method then returns null.
            byte[] desedeKey = keyBytes("AES_KEY_16_BYTES");

            SecretKeySpec desedeSpec = new SecretKeySpec(desedeKey, "AES");


            Cipher cipher = Cipher.getInstance(ALGORITHM);

            // Naming UTF-8 keeps the ciphertext the same whatever the platform's default charset
            // is.
            byte[] textBytes = origin.getBytes("utf-8");

            cipher.init(Cipher.ENCRYPT_MODE, desedeSpec);


            encryptedWordkey = cipher.doFinal(textBytes);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return encryptedWordkey;
    }

    @SuppressWarnings("UnusedAssignment")
    private static byte[] decryptAes(byte[] encryptedData, String keyString) {

        byte[] decryptedDataBytes = null;

        try {

            byte[] desedeKey = keyBytes(keyString);

            SecretKeySpec desedeSpec = new SecretKeySpec(desedeKey, "AES");


            Cipher cipher = Cipher.getInstance(ALGORITHM);

            cipher.init(Cipher.DECRYPT_MODE, desedeSpec);


            // Ciphertext whose length is not a multiple of 16 throws IllegalBlockSizeException, so
            // the method returns null.
            decryptedDataBytes = cipher.doFinal(encryptedData);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return decryptedDataBytes;
    }

    /**
     * Converts with the platform default charset, and a null key gives a new 24-byte array, a
     * length AES accepts.
     */
    private static byte[] keyBytes(String keyString) {
        if (keyString != null) {
            return keyString.getBytes();
        } else {
            return new byte[24];
        }
    }

    public static String toHex(byte[] array) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {

            // Masking with 0xff drops sign extension: byte -1 becomes 255, which gives "ff" and
            // then "FF", while byte 10 gives "a", padded to "0A".
            String hex = Integer.toHexString(0xff & array[i]);

            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static byte[] hexToBytes(String hex) {

        if (hex.length() < 1) {
            return null;
        } else {

            // Reads two characters per byte and drops a trailing odd character, so "0A1" yields
            // one byte; a non-hex character throws NumberFormatException.
            byte[] result = new byte[hex.length() / 2];

            for (int i = 0; i < hex.length() / 2; i++) {
                int high = Integer.parseInt(
                        hex.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(
                        hex.substring(i * 2 + 1, i * 2 + 2), 16);
                // For "1F", high is 1 and low is 15, so the byte is 1*16+15 = 31.
                result[i] = (byte) (high * 16 + low);
            }

            return result;
        }
    }

    public static void init(Context context) {
        // Only the listed API levels get a fixed string; any other level, 20 included, uses
        // Build.VERSION.RELEASE.
        if (android.os.Build.VERSION.SDK_INT == 14) {//SDK 4.0
            osVersion = "4.0";
        } else if (android.os.Build.VERSION.SDK_INT == 15) {//SDK Platform 4.0.3
            osVersion = "4.0.3";
        } else if (android.os.Build.VERSION.SDK_INT == 16) {//SDK Platform 4.1
            osVersion = "4.1";
        } else if (android.os.Build.VERSION.SDK_INT == 17) {//SDK Platform 4.2
            osVersion = "4.2";
        } else if (android.os.Build.VERSION.SDK_INT == 18) {//SDK Platform 4.3
            osVersion = "4.3";
        } else if (android.os.Build.VERSION.SDK_INT == 19) {//SDK Platform 4.4
            osVersion = "4.4";
        } else if (android.os.Build.VERSION.SDK_INT == 21) {//SDK Platform 5.0
            osVersion = "5.0";
        } else if (android.os.Build.VERSION.SDK_INT == 22) {//SDK Platform 5.1
            osVersion = "5.1";
        } else if (android.os.Build.VERSION.SDK_INT == 23) {//SDK Platform 6.0
            osVersion = "6.0";
        } else {
            osVersion = android.os.Build.VERSION.RELEASE;
        }
        appVersion = "3.2.0";
        imei = DeviceUtil.getImei(context);
        mac = DeviceUtil.getMacAddress();
        androidId = DeviceUtil.getAndroidId(context);
        screenWidth = DeviceUtil.getScreenWidth(context);
        screenHeight = DeviceUtil.getScreenHeight(context);

        if (DeviceUtil.getOperatorName(context).equals("中国移动")) {
            operatorType = 1;
        } else if (DeviceUtil.getOperatorName(context).equals("中国联通")) {
            operatorType = 2;
        } else if (DeviceUtil.getOperatorName(context).equals("中国电信")) {
            operatorType = 3;
        } else {
            operatorType = 99;
        }

        if (DeviceUtil.getNetworkTypeName(context).equals("WIFI")) {
            networkType = 100;
        } else if (DeviceUtil.getNetworkTypeName(context).equals("MOBILE")) {
            networkType = 4;
        }
        String params = String.format("code_id=a10004&os_ver=%s&app_ver=%s&imei=%s&mac=%s&android_id=%s&sw=%d&sh=%d&ot=%d&ct=%d",
                osVersion, appVersion, imei, mac, androidId, screenWidth, screenHeight, operatorType, networkType);

        // Every call overwrites url, so values read before a later init keep the older parameters.
        url = "http://apptest.example/v/v.do?p=" + encryptToHex(params);
    }
}
