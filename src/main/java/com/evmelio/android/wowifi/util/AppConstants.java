package com.evmelio.android.wowifi.util;

import android.net.Uri;
import android.os.Environment;

public class AppConstants {

    /** The app's folder on external storage (downloads, cache); ends with "/". */
    public static final String fileDir = Environment.getExternalStorageDirectory().getPath() + "/wowifi/";

    /** Images (avatar, image cache); ends with "/". */
    public static final String imageDir = fileDir + "image/";

    /** The SMS provider, watched for verification codes. */
    public static final Uri smsUri = Uri.parse("content://sms/");

    /** "pay" value of a flow order paid with Alipay. */
    public static final int codeOne = 1;

    /** "pay" value of a flow order paid with WeChat. */
    public static final int codeTwo = 2;
}
