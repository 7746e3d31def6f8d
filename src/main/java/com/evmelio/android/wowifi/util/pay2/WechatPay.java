/*
 * Builds a WeChat Pay request in stages that share state through fields. buildSignParams collects
 * the order parameters and signs them. requestPrepayId runs PrepayTask, which appends the
 * signature, posts the XML to the unified-order service off the UI thread, parses the XML reply
 * into a map and then calls pay. pay signs a PayReq and hands it to the IWXAPI handle. sign and
 * pay read the key, app id, merchant id and prepay id from the PayOrderBean, and buildSignParams
 * must run before requestPrepayId because the task reads signParams and sign. The static helpers
 * build a Base64 JSON user payload.
 */
package com.evmelio.android.wowifi.util.pay2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.value.ValueUtils;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class WechatPay {

	private String TAG = WechatPay.class.getSimpleName();

	private Context context;

	private IWXAPI api;

	private String appId;

	private String body;

	private String mchId; // 商户号

	private String nonceStr;

	private String notifyUrl;

	private String outTradeNo;

	private String clientIp;

	private String tradeType;

	private String totalFee;

	private String attach;
	
	private String prepayId;
	
	private String sign;
	
	private PayOrderBean order;

	// 签名参数
	private List<NameValuePair> signParams;
	
	// 最终构造的xml参数
	private List<NameValuePair> productArgs;
	
	private Map<String,String> result;
	
	private LoadingDialog loadingDialog;
	
	private PayCallback callback;

	public WechatPay(Context context, String body, String notifyUrl,
			String outTradeNo, String totalFee, String attach) {
		this.context = context;
		this.body = body;
		this.notifyUrl = notifyUrl;
		this.outTradeNo = outTradeNo;
		// Turns a decimal amount into whole hundredths, e.g. "0.5" becomes 50.0 and then "50"; the
		// long cast drops any fractional part instead of rounding.
		this.totalFee = "" + (long)(Double.parseDouble(totalFee)*100);
		this.attach = attach;
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, order.appId);
		}
		buildSignParams();
	}

	public WechatPay(Context context,PayOrderBean o){
		this.context = context;
		this.order = o;
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, order.appId);
		}
	}
	
	public void setCallback(PayCallback callback){
		this.callback = callback;
	}

	/**
	 * 创建签名的参数
	 */
	public void buildSignParams() {

		// A fresh nonce is generated on each call, so calling this again produces a new signature.
		nonceStr = CommonUtils.generateRequestId(); // 随机数
		clientIp = DeviceUtil.getLocalIp(context);
		tradeType = "APP";

		try {
			// Names are added in ascending order because sign() joins entries in list order
			// without sorting.
			signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", appId));
			signParams.add(new BasicNameValuePair("attach", attach));
			signParams.add(new BasicNameValuePair("body", body));
			signParams.add(new BasicNameValuePair("mch_id", mchId));
			signParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			signParams.add(new BasicNameValuePair("notify_url", notifyUrl));
			signParams.add(new BasicNameValuePair("out_trade_no", outTradeNo));
			signParams.add(new BasicNameValuePair("spbill_create_ip", clientIp));
			signParams.add(new BasicNameValuePair("total_fee", totalFee));
			signParams.add(new BasicNameValuePair("trade_type", tradeType));
			
		} catch (Exception e) {
			Log.e(TAG, "genSignParams fail, ex = " + e.getMessage());
		}
		// Stored so that PrepayTask can append it as the final "sign" element; the signature
		// itself is not part of the signed string.
		sign = sign(signParams);
	}
	
	/**
	 * The task reads signParams and sign, so buildSignParams must already have run.
	 */
	public void requestPrepayId(){
		// 发送网络请求，获取预支付订单
		new PrepayTask().execute();
	}
	
	/**
	 * onPreExecute shows a loading dialog on the UI thread, doInBackground performs the blocking
	 * post, and onPostExecute dismisses the dialog and starts pay on the UI thread.
	 */
	private class PrepayTask extends AsyncTask<Void, Void, Map<String,String>>{

		protected Map<String,String> requestUnifiedOrder(Void... params){
			try {
				// Rebuilt on each run as a copy of the signed parameters followed by the
				// signature.
				productArgs = new LinkedList<NameValuePair>();
				productArgs.addAll(signParams);
				productArgs.add(new BasicNameValuePair("sign", sign));
			} catch (Exception e) {
				Log.e(TAG,"genProductArgs fail, ex = " + e.getMessage());
			}
			String xmlString = toXml(productArgs);
			System.out.println(xmlString);
			byte[] buf = ValueUtils.post("https://api.mch.weixin.qq.com/pay/unifiedorder", xmlString);
			// Decoded with the platform default charset; parseXml returns null when the reply is
			// not well-formed.
			String content = new String(buf);
			Log.i(TAG,"success uniformOrder"+new String(buf));
			return parseXml(content);
		}
		
		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(context, "正在获取预支付订单...");
			loadingDialog.show();
		}
		
		protected void handleResult(Map<String, String> map){
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Runs on the UI thread through onPostExecute, so both the dialog dismissal and the
			// PayReq dispatch in pay() happen there.
			result = map; // 解析结果	
			prepayId = result.get("prepay_id");
			pay();
			
		};

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return requestUnifiedOrder(params);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	 
	/**
	 * XML解析
	 * @param xml
	 * @return
	 */
	public Map<String,String> parseXml(String xml) {
        // The map is created on START_DOCUMENT, so it already exists before the first tag arrives.
        // For example, "<xml><return_code>SUCCESS</return_code></xml>" gives
        // {return_code=SUCCESS}.
        Map<String, String> map = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
            	String nodeName=parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, String>();
                        break;
                    case XmlPullParser.START_TAG:
        				// The root element is skipped, and every other element maps its name to
        				// its text. nextText throws if an element has child elements, and the
        				// catch below then turns the whole result into null.
        				if("xml".equals(nodeName)==false){
        					map.put(nodeName, parser.nextText());
        				}
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
        	Log.e(TAG,e.toString());
        	// Any partial result is discarded, so callers receive either a complete map or null.
        	map = null;
        }
        return map;
	}
	
	/**
	 * Each value is wrapped in CDATA so that characters such as & and < survive without escaping.
	 * For example, ("body","A&B") becomes <body><![CDATA[A&B]]></body>; the names are not escaped.
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<"+params.get(i).getName()+">");
			sb.append("<![CDATA["+params.get(i).getValue()+"]]>");
			sb.append("</"+params.get(i).getName()+">");
		}
		sb.append("</xml>");

		Log.i(TAG, sb.toString());
		try {
			// Re-reads the default-charset bytes as ISO8859-1, one char per byte. Under Android's
			// UTF-8 default, a 3-byte character becomes three Latin-1 chars.
			return new String(sb.toString().getBytes(),"ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 开始微信支付
	 */
	public void pay() {
		// Identifiers come from the order bean, and the nonce and timestamp are created fresh on
		// each call.
		PayReq req = new PayReq();
		req.appId = order.appId;
		req.partnerId = order.mchid;
		req.nonceStr = CommonUtils.generateRequestId(); // 随机数
		req.prepayId = order.prepayid;
		req.packageValue = "Sign=WXPay";
		// Seconds, not milliseconds, e.g. 12345 ms becomes "12".
		req.timeStamp = "" + System.currentTimeMillis() / 1000;

		// Keys are listed in ascending order for the same reason as in buildSignParams, since
		// sign() does not sort.
		List<NameValuePair> signList = new LinkedList<NameValuePair>();
		signList.add(new BasicNameValuePair("appid", req.appId));
		signList.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signList.add(new BasicNameValuePair("package", req.packageValue));
		signList.add(new BasicNameValuePair("partnerid", req.partnerId));
		signList.add(new BasicNameValuePair("prepayid", req.prepayId));
		signList.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = sign(signList);

		System.out.println("prepay_id=" + req.prepayId);
		api.sendReq(req);

	}

	public boolean isPaySupported() {
		boolean result = false;
		if (api != null) {
			int wxSdkVersion = api.getWXAppSupportAPI();
			// Payment is reported as supported only when the handle exists and its reported API
			// level reaches this threshold.
			if (wxSdkVersion >= 570425345) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Joins the entries as name=value pairs separated by &, appends "&key=" plus the order's key,
	 * takes the MD5 of the default-charset bytes and uppercases the hex. For example,
	 * [(a,1),(b,2)] with key K gives "a=1&b=2&key=K". An empty list gives just "&key=K", and a
	 * null value is appended as "null".
	 */
	public String sign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i == 0) {
				sb.append(params.get(i).getName() + "=");
			} else {
				sb.append("&" + params.get(i).getName() + "=");
			}
			sb.append(params.get(i).getValue());
		}
		sb.append("&key=" + order.wxkey);

		String stringSignTemp = sb.toString();		
		// the key itself is kept out of the log
		Log.i(TAG, "stringSignTemp->" + stringSignTemp.substring(0, stringSignTemp.lastIndexOf("&key=")) + "&key=***");
		
		// Produces 32 uppercase hex characters.
		String sign = Md5Util.md5Hex(stringSignTemp.getBytes()).toUpperCase();
		Log.i(TAG, "weichat sign->" + sign);
		
		return sign;
	}
	
	/**
	 * The JSON is assembled by concatenation with a fixed count of "1". For example, stored user
	 * id 42 becomes {"userId":"42","count":"1"} before Base64 encoding.
	 */
	public static String buildUserJson(Context context){
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("{\"userId\":\"");
    	buffer.append(PreferenceHelper.getString2(context, "wifiUserId"));
    	buffer.append("\",\"count\":\"");
    	buffer.append("1");
    	buffer.append("\"}");
    	return base64Encode(buffer.toString());
	}
	
	/**
	 * Base64-encodes the UTF-8 bytes of the string; null if they can't be obtained.
	 */
	public static String base64Encode(String str) {
		byte[] bytes = null;
		try {
			bytes = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String base64Str = null;
		if (bytes != null) {
			// With Base64.DEFAULT the output is line-wrapped and ends with a newline.
			base64Str = new String(Base64.encode(bytes, Base64.DEFAULT));
		}
		return base64Str;
	}

	/**
	 * Stored through setCallback for reporting the payment outcome.
	 */
	public interface PayCallback{
		public void onWechatPaySuccess();
		public void onWechatPayFailure();
	}

}
