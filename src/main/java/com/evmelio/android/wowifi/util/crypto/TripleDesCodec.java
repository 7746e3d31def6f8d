package com.evmelio.android.wowifi.util.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) of the flow-package server's pay data, which comes as Base64.
 */
public class TripleDesCodec {

    private static final String KEY = "FLOW_KEY_PLACEHOLDER_024";

    /**
     * @return the plain bytes, or no bytes if the data can't be decrypted
     */
    public static byte[] decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY.getBytes("UTF-8"))));
            return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
