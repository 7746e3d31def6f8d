/*
 * Static helpers for string checks, random codes, request encryption, device details, settings
 * navigation and network reachability, with no state apart from the shared SecureRandom. The
 * encryption path runs through buildEncryptedQuery, which Base64-encodes the command and params,
 * joins them with '&' and passes the text to aesEncrypt. The IV-prefixed ciphertext that comes
 * back is Base64-encoded again, prefixed with userId and URL-encoded. Several methods catch
 * exceptions and return null or false instead of throwing, so callers must check results.
 */
package com.evmelio.android.wowifi.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CommonUtils {

	/**
	 * Shared by randomFourDigitCode, generateRequestId and the IVs made in aesEncrypt.
	 */
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	/**
	 * 获取小数点之前的字符串（数字），如 ： input ： 2.5 output ： 2
	 */
	public static String getBeforeDot(String input) {
		// split takes a regex, so the dot is escaped; with no dot the whole input comes back, and
		// ".5" gives an empty string.
		String arr[] = input.split("\\.");
		return arr[0];
	}

	/**
	 * 返回第一个整数 如 ： 2.5其中的2，0.952的0
	 * @return 第一个数字,如果未找到返回空字符串
	 */
	public static String extractFirstNumber(String input) {
		// find() returns the first run of digits anywhere in the input, so "v12.5" gives "12" and
		// "abc" gives "".
		Pattern p = Pattern.compile("\\d+");
		Matcher m = p.matcher(input);
		if (m.find()) {
			String firstNum = m.group(0);
			return firstNum;
		}
		return "";
	}



	/**
	 * 验证手机号正则表达式
	 * 满足以下条件:
	 *  1:以1开头
	 *  2:第二位数字可以是：3、4、5、7、8中的任意一位
	 *  3:前三位数字总共3位
	 *  4:后8位任意数字
	 *
	 */
	public static boolean isMobileNumber(String phone) {
		// matches() demands the whole string: three prefix digits plus eight more, 11 in all, so
		// "13812345678" passes and "16812345678" fails.
		Pattern mobile_pattern = Pattern
				.compile("^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])[0-9]{8}$");
		Matcher matcherMobile = mobile_pattern.matcher(phone);
		return matcherMobile.matches();
	}


	/**
	 * 验证邮箱正则表达式
	 */
	public static boolean isEmail(String email) {
		String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern pattern = Pattern.compile(str);
		Matcher matcherEmail = pattern.matcher(email);
		return matcherEmail.matches();
	}

	/**
	 * 用于匹配用户名 用户按用户名登录时需
	 * 限制【字母数字下划线及点】, <br>
	 * 6-20位
	 *
	 */
	public static boolean isValidUsername(String userName) {
		// Here \w means ASCII letters, digits and underscore, so with the dot a name like
		// "user.name_1" passes and "user-1" fails.
		String str = "^[\\w.]{6,20}$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcherEmail = pattern.matcher(userName);
		boolean result = matcherEmail.matches();
		return result;
	}

	/**
	 * 用于匹配用户名 用户按用户名登录时需
	 * 限制【字母数字下划线及@和点】,6-20位
	 */
	public static boolean matchesUserId(String str) {
		// Same 6 to 20 length limit as isValidUsername but also allows '@', so "ab@cd_1" passes.
		String strPattern = "[a-z0-9A-Z@_.]{6,20}";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 随机生成4位验证码
	 */
	public static String randomFourDigitCode() {
		// nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999, always four digits.
		int code = SECURE_RANDOM.nextInt(9000) + 1000;
		return String.valueOf(code);
	}

	/**
	 * 生成requestId
	 */
	public static String generateRequestId() {
		// The random part is 1000000 to 9999998, always seven digits; with a 13-digit millisecond
		// time the string is 20 characters, so the cut below only applies to longer strings and
		// then keeps 31 characters.
		long n = SECURE_RANDOM.nextInt(8999999) + 1000000L;
		String s = String.valueOf(n) + System.currentTimeMillis();
		//超过32位时截取前31位
		if (s.length() > 32) {
			s = s.substring(0 , 31);
		}
		return s;
	}

	/**
	 * 用于生成AES加密请求参数字符串
	 * @param userId 拼接在密文之前的前缀
	 * @param appSecret 16位AES密钥
	 * @param cmd  请求的指令
	 * @param params 请求参数，为null时按空字符串处理
	 * @return URL编码后的结果，失败时返回null
	 */
	public static String buildEncryptedQuery(String userId,String appSecret, String cmd, String params) {
		params = (params != null) ? params : "";		// 避免空引用异常。
		// Base64.DEFAULT ends its output with a newline, so these newlines sit inside the
		// encrypted text and the receiver must expect them.
		String requestContent = Base64.encodeToString(cmd.getBytes(), Base64.DEFAULT) + "&" + Base64.encodeToString(params.getBytes(), Base64.DEFAULT);
		String encodeQuery = null;
		try {
			// The IV-plus-ciphertext bytes are Base64-encoded, prefixed with userId, then
			// URL-encoded because Base64 output can contain '+', '/', '=' and newlines.
			encodeQuery = URLEncoder.encode(userId + Base64.encodeToString(aesEncrypt(requestContent , appSecret),Base64.DEFAULT),"UTF-8");
		} catch (Exception e) {
			// Any failure, including a key length other than 16, ends here and leaves the null
			// result.
			e.printStackTrace();
		}
		return encodeQuery;
	}

	/**
	 * AES/CBC加密，返回IV与密文拼接后的字节
	 *
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static byte[] aesEncrypt(String content , String appSecret) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (appSecret == null) {
			throw new NullPointerException("appSecret can not be null");
		}

		if (appSecret.length() != 16) {
			throw new IllegalArgumentException("appSecret.length must be 16");
		}

		// A fresh random 16-byte IV per call makes equal inputs encrypt to different bytes; the
		// receiver reads it back from the first 16 bytes of the output.
		byte[] ivBytes = new byte[16];
		SECURE_RANDOM.nextBytes(ivBytes);
		byte[] keyBytes = appSecret.getBytes();
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes , "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
		// PKCS5 padding rounds up to the next 16-byte block, so 20 bytes of content give 32 bytes
		// of ciphertext and 48 bytes returned with the IV.
		byte[] encryptedContent = cipher.doFinal(content.getBytes());
		byte[] concatData = new byte[ivParameterSpec.getIV().length + encryptedContent.length];
		System.arraycopy(ivParameterSpec.getIV(), 0, concatData, 0, ivParameterSpec.getIV().length);
		System.arraycopy(encryptedContent, 0, concatData, ivParameterSpec.getIV().length, encryptedContent.length);

		return concatData;
	}

	/**
	 * 获取当前设备设备Id及mac地址的json对象字符串
	 */
//		{"device_id":""，"mac":""}
	public static String getDeviceInfoJson(Context context) {
		JSONObject jsonObject = null;
		String result = null;
		try {
			jsonObject = new JSONObject();
			String deviceId = null;
			String mac = null;
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String telephonyId = null;
			// getDeviceId can throw, for example a SecurityException without phone permission;
			// this inner catch keeps that from dropping the whole result.
			try {
				telephonyId = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			mac = wifiInf.getMacAddress();
			jsonObject.put("mac" , mac);
			// Fallback order is the telephony id, then the Wi-Fi MAC, then ANDROID_ID when both
			// are empty.
			if(!TextUtils.isEmpty(telephonyId)) {
				deviceId = telephonyId;
			} else{
				deviceId = mac;
			}
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			}
			jsonObject.put("device_id" , deviceId);
			result = jsonObject.toString();
		} catch (Exception e) {
			// Failures outside the inner try leave result null.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取设备厂家
	 */
	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * 跳转到系统设置界面
	 */
	public static void openWifiSettings(Context context) {
		Intent intent = new Intent(); //调用系统设置界面
		// The explicit component opens the main Settings screen, not a Wi-Fi page; startActivity
		// throws ActivityNotFoundException if no such activity exists.
		intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
		intent.setAction(Intent.ACTION_VIEW);
		context.startActivity(intent);
	}

	/**
	 * 返回其他应用是否在前台运行
	 */
	public static boolean isOtherAppForeground(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; an empty list counts as this app not being covered.
		List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
		if (!taskInfoList.isEmpty()) {
			ActivityManager.RunningTaskInfo topTaskInfo = taskInfoList.get(0);
			if (!topTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
				//说明有其他的应用在前台运行
				return true;
			} else {
				//说明本应用在前台运行
				return false;
			}
		}
		return false;
	}

	/**
	 * 除法计算结果取两位小数 标准化
	 */
	public static String formatRatio(double d1 , double d2) {
		BigDecimal bigDecimal1 = new BigDecimal(d1);
		BigDecimal bigDecimal2 = new BigDecimal(d2);
		// Rounds to two places half-up, then doubleValue drops trailing zeros: 1 and 3 give
		// "0.33", 1 and 2 give "0.5"; a d2 of zero makes divide throw ArithmeticException.
		BigDecimal result = bigDecimal1.divide(bigDecimal2 , 2 , BigDecimal.ROUND_HALF_UP);
		return "" + result.doubleValue();
	}
	
	/** 
	 * @return true or false 
	 */  
	public static final boolean canReachBaiduByPing() {

		String ip = "www.baidu.com"; // ping 的地址，可以换成任何一种可靠的外网  
		Process p = null;
		BufferedReader br = null;
		try {
			// Three echo requests with a 100-second overall deadline.
			p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip); // ping网址3次  
			// 读取ping的内容，可以不加  
			InputStream is = p.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			// Output is read to the end before waitFor so the child process cannot stall on a full
			// output pipe.
			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}

			Log.i("PING", "result content : " + buffer.toString() + "\n");

			// ping的状态  
			int status = p.waitFor();
			// Exit status 0 means ping got replies; any other status or a caught exception falls
			// through to return false.
			if (status == 0) {
				Log.i("PING", "result = " + "successful~");
				return true;
			} else {
				Log.e("PING", "result = " + "failed~ cannot reach the IP address");
			}
		} catch (IOException e) {
			Log.e("PING", "result = " + "failed~ IOException");
		} catch (InterruptedException e) {
			Log.e("PING", "result = " + "failed~ InterruptedException");
		} finally {
			// The reader is closed and the process destroyed whether the ping succeeded or not.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Log.e("PING", "close failed~ IOException");
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		return false;
	}  
}
