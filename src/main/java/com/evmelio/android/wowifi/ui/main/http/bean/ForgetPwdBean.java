/*
 * Three public string fields with no validation, each marked only by its own comment.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class ForgetPwdBean {
	/*登录名*/
	public String custCode;
	/*新密码*/
	public String newPwd;
	/*验证码*/
	public String validCode;


}
