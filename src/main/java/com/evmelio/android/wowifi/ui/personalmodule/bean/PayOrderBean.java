/*
 * Serializable payment-order holder: the six-argument constructor sets trade number, subject,
 * total fee, recharge mobile, recharge count and user id, while charset, it_b_pay, payment_type,
 * return_url and service start with fixed defaults. The no-argument constructor leaves the six as
 * null.
 */
package com.evmelio.android.wowifi.ui.personalmodule.bean;

import java.io.Serializable;

public class PayOrderBean
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public String _input_charset = "utf-8";
  public String it_b_pay = "30m";
  public String out_trade_no;
  public String payment_type = "1";
  public String recharge_count;
  public String recharge_mobile;
  public String return_url = "m.alipay.com";
  public String service = "mobile.securitypay.pay";
  public String subject;
  public String total_fee;
  public String userId;

  public PayOrderBean()
  {
  }

  public PayOrderBean(String out_trade_no, String subject, String total_fee, String recharge_mobile, String recharge_count, String userId)
  {
    this.out_trade_no = out_trade_no;
    this.subject = subject;
    this.total_fee = total_fee;
    this.recharge_mobile = recharge_mobile;
    this.recharge_count = recharge_count;
    this.userId = userId;
  }
}
