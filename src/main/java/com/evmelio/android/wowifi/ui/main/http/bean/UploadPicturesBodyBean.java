/*
 * Holds the four values uploadPictures puts into its query string, and buildUploadBody sets all of
 * them except UploadId.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class UploadPicturesBodyBean {
	public  String filetype;
	public  String UploadId;
	public  String domain;
	public String vnoCode;
}
