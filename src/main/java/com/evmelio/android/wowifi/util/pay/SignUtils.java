/*
 * Produces sign values for order strings. signRsa builds an RSA private key from Base64 PKCS#8
 * text, signs the UTF-8 bytes and returns the signature in Base64, while digest delegates to
 * HashUtils.toHexDigest. Both print and log any exception and return null instead of throwing.
 */
package com.evmelio.android.wowifi.util.pay;

import android.util.Log;

import com.evmelio.android.wowifi.util.HashUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {
	
	private static final String ALGORITHM_RSA = "RSA";
	
	private static final String PROVIDER = "";
	
	private static final String CHARSET_NAME = "UTF-8";
	

	/**
	 * 
	 * 功能: 使用私钥进行 签名
	 * 参数 @param content 签名内容
	 * 参数 @param privateKey 私钥字符串
	 * 参数 @return 签名 返回的 base64 编码的字符串 
	 */
	public static String signRsa(String content, String privateKey) {
		try {
			// Base64Codec.decode returns null for malformed key text, which makes this constructor
			// throw and the method return null.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA, PROVIDER);
			PrivateKey priKey = keyFactory.generatePrivate(spec);

			Signature signature = Signature
					.getInstance("");

			signature.initSign(priKey);
			signature.update(content.getBytes(CHARSET_NAME));

			byte[] signed = signature.sign();

			return Base64Codec.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tag", String.valueOf(e));
		}

		return null;
	}

	/**
	 * 
	 * 功能: 生成 摘要
	 * 参数 @param content
	 * 参数 @return 摘要字符串
	 */
	public static String digest(String content) {
		try {
			return HashUtils.toHexDigest(content);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tag", String.valueOf(e));
		}
		return null;

	}

	

}
