/*
 * Starts a payment as soon as it is constructed. The order fields become a quoted key=value
 * string, that string is signed, and the signature and sign type are appended. The finished string
 * goes to PayRunnable on a new thread. Its result comes back through handler to PayHandler, which
 * reads context and callback from this object.
 */
package com.evmelio.android.wowifi.util.pay;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.net.URLEncoder;

public class PayManager {
	
	private PayOrderBean order;
	
	Context context;

	private static final int MSG_PAY = 1;
	
	public interface PayCallback{
		public void onPaySuccess(); 
		public void onPayFailure();
	}
	
	PayCallback callback;
	
	public PayManager(Context context,PayOrderBean order) {
		super();
		this.context = context;
		this.order = order;
		// Field initializers run before this body, so handler already exists when startPay hands
		// this object to the worker thread.
		startPay();
	}
	
	public void setCallback(PayCallback paycallback){
		this.callback = paycallback;
	}


	private final String tag = PayManager.class.getSimpleName();

	// 接收支付结果
	Handler handler = new PayHandler(this);

	private DefaultDialog dialog;

	private BaseHttpVisit httpVisit;
	/**
	 * 
	 * 功能: 构造订单信息并签名，开启支付操作 参数 @return void 返回类型
	 */
	private void startPay() {
		String orderInfo = buildOrderParams(order);

		// 对订单做签名
		String sign = signContent(orderInfo,"");
		// If encoding throws, the trace is printed and the unencoded signature is used.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, order._input_charset);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 构造支付订单参数信息
		final String payInfo = orderInfo + "&sign=\"" + sign
				+ "\"&"  +  buildSignType();

		Log.e(tag, payInfo);

		Runnable payRunnable = new PayRunnable(this, payInfo);
		// The pay call runs off the constructing thread, and its result reaches the handler's
		// thread as a message.
		new Thread(payRunnable).start();
	}

	/**
	 * 
	 * 功能: 订单生成
	 * 
	 * @param order
	 *            参数
	 * @return String 返回类型
	 */
	private String buildOrderParams(PayOrderBean order) {
		StringBuffer buffer = new StringBuffer();
		// Each value is wrapped in double quotes and joined by '&' in this fixed order, without
		// URL encoding. A null field becomes the text null.
		buffer.append("partner=" + "\"" + order.partner + "\"").append("&seller_id=" + "\"" + order.seller + "\"")
			  .append("&out_trade_no=" + "\"" + order.outTradeNo + "\"").append("&subject=" + "\"" + order.subject + "\"")
			  .append("&body=" + "\"" + order.custCode + "\"").append("&total_fee=" + "\"" + order.totalPrice + "\"")
			  .append("&notify_url=" + "\"" + order.notify_url + "\"").append("&service=" + "\"" + order.service + "\"")
			  .append("&payment_type=" + "\"" + order.payment_type + "\"").append("&_input_charset=" + "\"" + order._input_charset + "\"")
			  .append("&it_b_pay=" + "\"" + order.it_b_pay + "\"").append("&return_url=" + "\"" + order.return_url + "\"");
		
		String orderParams = buffer.toString();
		
		return orderParams;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String signContent(String content,String key) {
		// sign_type must be non-null. buildSignType makes the same test, so the emitted sign_type
		// always names the signer chosen here: either a digest of content with key appended, or an
		// RSA signature.
		if("".equals(order.sign_type.toLowerCase())){
			return SignUtils.digest(content + key);
		}
		return SignUtils.signRsa(content, "");
	}
	
	private String buildSignType() {
		if("".equals(order.sign_type.toLowerCase())){
			return "sign_type=\"" + order.sign_type + "\"";
		}
		return "sign_type=\"RSA\"";
		
	}
	
}
