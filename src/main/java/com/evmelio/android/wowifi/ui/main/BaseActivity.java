/*
 * Base screen for the app's activities. It sets up slide transitions and two HTTP helpers, and
 * supplies shared helpers for preferences, toasts, cached dialogs, network checks, ad and probe
 * requests, and web view resume. Its main flow picks or captures a photo. A permission check leads
 * to the gallery or camera intent, then handleActivityResult, then cropPhoto. Each step appends
 * timestamped lines to logBuffer, which is written to a log file under the "image" tag on failures
 * and on success. Through visitSuccess and visitError, the class also answers HTTP callbacks
 * tagged 9999 by opening a video page in ActivityWebContent.
 */
package com.evmelio.android.wowifi.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.bean.TokenVisitBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.startpage.ActivityGuide;
import com.evmelio.android.wowifi.ui.startpage.ActivityStart;
import com.evmelio.android.wowifi.util.LogUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.StoragePaths;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xdialog.XImageDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.wowifi.greendao.UserStatisticsDao;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.json.JSONException;

/**
 * Implements several listener interfaces with empty or minimal bodies, so subclasses override only
 * the callbacks they need. initLayout is left abstract for each screen.
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, BaseHttpVisit.HttpCallBackListener,
		BaseNewHttpVisit.VisitListener, XImageDialog.ImageDialogListener {

    /**
     * Created in onCreate with this activity as its listener, so its results arrive in
     * visitSuccess, visitError and the other visit callbacks below.
     */
    protected BaseNewHttpVisit httpManager;
	public BaseHttpVisit httpVisit;
	
	public Context context;

	/**
	 * Holds the last answer of hasCustCode(). That method reads the preference again on every
	 * call, so this field is never the source of truth.
	 */
	private boolean hasCustCode;
	

    private UserStatisticsDao userStatisticsDao;

    /**
     * Activity request codes. handleActivityResult branches on REQUEST_PICK and REQUEST_CAMERA,
     * and cropPhoto starts its intent with REQUEST_CROP.
     */
    protected static final int REQUEST_PICK = 0; // 本地图库
    protected static final int REQUEST_CAMERA = 1; // 摄像头拍照
    protected static final int REQUEST_CROP = 2; // 剪切照片

    /**
     * Second-resolution timestamp pattern used for every logBuffer entry. It is static, so one
     * instance is shared by all activities.
     */
    protected static DateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");



    /**
     * Recreated on each showMessageDialog call. The other dialogs below are built once and reused.
     */
    public DefaultDialog messageDialog;



    private DefaultDialog yetOpenDialog;

    DefaultDialog openFailFinishDialog;

    DefaultDialog openFailDialog;

    DefaultDialog loginAlertDialog;

    private DefaultDialog noNetworkDialog;

    private DefaultDialog notifyDialog;

	protected abstract void initLayout();

	protected String imagePath;

    /**
     * Permission request codes, matched in handlePermissionResult. PICK and CAPTURE ask for
     * storage access. CAMERA asks for the camera plus storage.
     */
    private final int REQUEST_PERMISSION_PICK = 4;
    private final int REQUEST_PERMISSION_CAPTURE = 5;
    private final int REQUEST_PERMISSION_CAMERA = 3;

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the slide-left pair on entry. finish() plays the slide-right pair, so opening and
		// closing animate in opposite directions.
		overridePendingTransition(R.anim.activity_slide_left_in,
				R.anim.activity_slide_left_out);
		context = this;
		// Both helpers are created only if still null, so a value assigned before super.onCreate
		// is kept.
		if (httpVisit == null) {
			httpVisit = new BaseHttpVisit(this);
			httpVisit.setListener(this);
		}
        if(httpManager == null){
            httpManager = new BaseNewHttpVisit(this);
            httpManager.setVisitListener(this);
        }
	}

    @Override
    public void onLocalImage() {
        // Image dialog callback for the local-gallery choice. Storage permission is checked before
        // the gallery opens.
        checkGalleryPermissions();
    }

    @Override
    public void onOpenPhoto() {
        // Image dialog callback for the camera choice. Storage permission is checked first, then
        // takePhoto checks the camera permission.
        checkCameraPermissions();
    }

    public void pickFromGallery() {
        // Starts a fresh log for this pick, so the file written later holds only this attempt's
        // steps.
        if (logBuffer.length() > 0) {
            logBuffer.delete(0, logBuffer.length());
        }
        logBuffer.append("本地相片" + timeFormat.format(new Date()) + "-\n");
        openLocalLibrary();
    }

    public void takePhoto() {
        if (logBuffer.length() > 0) {
            logBuffer.delete(0, logBuffer.length());
        }
        logBuffer.append("打开拍照" + timeFormat.format(new Date()) + "-\n");
        // On older systems, permissions granted at install are assumed and the camera opens at
        // once. On newer ones, a missing CAMERA grant requests camera and storage together, and
        // the camera opens later from handlePermissionResult.
        if (DeviceUtil.isMarshmallowOrLater()) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_CAMERA);
                logBuffer.append("Android6.0获取权限" + timeFormat.format(new Date()) + "-\n");
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    /**
     * Needs both read and write storage grants to go straight to the gallery. If either is
     * missing, both are requested under REQUEST_PERMISSION_PICK.
     */
    public void checkGalleryPermissions() {
        if (DeviceUtil.isMarshmallowOrLater()) {
            int permissionCheckWrite = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheckRead = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheckWrite == PackageManager.PERMISSION_GRANTED
                    && permissionCheckRead == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();

            } else {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_PICK);
            }
        } else {
            pickFromGallery();
        }
    }

    /**
     * Same storage check as the gallery path, but it continues to takePhoto. So the camera can
     * trigger two prompts in a row: storage here, then camera in takePhoto.
     */
    public void checkCameraPermissions() {
        if (DeviceUtil.isMarshmallowOrLater()) {
            int permissionCheckWrite = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheckRead = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheckWrite == PackageManager.PERMISSION_GRANTED
                    && permissionCheckRead == PackageManager.PERMISSION_GRANTED) {
                takePhoto();

            } else {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_CAPTURE);
            }
        } else {
            takePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Forwarded to the parent first, so fragments still get their results. Then the request
        // code is dispatched here.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Only grantResults[0] decides each case. For PICK and CAPTURE that is write storage. For
     * CAMERA it is the camera permission, the first entry in takePhoto's request. An empty array,
     * as when the prompt is interrupted, counts as denied.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_PICK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                } else {
                    ToastUtil.showToast(this,
                            "已拒绝我的wifi获取读写权限", Toast.LENGTH_LONG);

                }
                break;
            case REQUEST_PERMISSION_CAPTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ToastUtil.showToast(this,
                            "已拒绝我的wifi获取读写权限", Toast.LENGTH_LONG);
                    // Permission Denied
                }
                break;
            case REQUEST_PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Goes straight to launchCamera because takePhoto already cleared the log and
                    // checked everything else before asking.
                    launchCamera();
                } else {
                    // Permission Denied
                    ToastUtil.showToast(this,
                            "已拒绝我的wifi获取拍照权限", Toast.LENGTH_LONG);
                    // Only a camera denial is written to the log file. Storage denials just show a
                    // toast.
                    logBuffer.append("已拒绝我的wifi获取拍照权限" + timeFormat.format(new Date())
                            + "-\n");
                    LogUtils.saveLogToFile(context, logBuffer.toString(),
                            "image");
                }
                break;
            default:
                break;

        }
    }

    // StringBuffer 可用于记录状态
    protected StringBuffer logBuffer = new StringBuffer();

    // 选择图库
    protected void openLocalLibrary() {
        logBuffer.append("打开本地图库" + timeFormat.format(new Date()) + "-\n");
        Intent intent = new Intent();
        // ACTION_PICK over the external images collection returns a content Uri in the result's
        // data, which getPathFromUri turns into a file path.
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        BaseActivity.this.startActivityForResult(intent, REQUEST_PICK);
    }

    protected void launchCamera() {
        // Compares with the literal "mounted", the value of Environment.MEDIA_MOUNTED. Any other
        // storage state stops the capture with a toast.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            ToastUtil.showToast(this, "当前SD卡不可用");
            logBuffer.append("当前SD卡不可用" + timeFormat.format(new Date()) + "-\n");
        } else {
            logBuffer.append("打开摄像头拍照" + timeFormat.format(new Date()) + "-\n");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is fixed, so every capture writes to the same file and replaces the
            // previous photo.
            String uuid = "IMAGE_CAPTURE";
            final File file = new File(StoragePaths.getStorageAbsolutePath(),
                    uuid + ".jpg");
            // Saved in the field because, with EXTRA_OUTPUT set, the camera writes to this file
            // and the result intent is not relied on for the path.
            imagePath = file.getPath();
            logBuffer.append("拍照保存路径" + timeFormat.format(new Date()) + ":"
                    + imagePath + "-\n");
            Log.e("path", imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            BaseActivity.this.startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    // 剪切图片
    public void cropPhoto(String path) {
        try {
            // Two failure cases are kept apart in the log: an empty path, as when getPathFromUri
            // returns "", and a path whose file is missing. Both show the same toast and flush the
            // log.
            if (TextUtils.isEmpty(path)) {
                Log.e("startPhotoZoom", "The url is not exist.");
                ToastUtil.showToast(context,
                        "图片获取失败");
                logBuffer.append("图片获取失败，拿到当前的图片路径是空"
                        + timeFormat.format(new Date()) + "-\n");
                LogUtils.saveLogToFile(context, logBuffer.toString(), "image");
            } else {
                File readFile = new File(path);
                if (!readFile.exists()) {
                    Log.e("startPhotoZoom", "The file is not exist.");
                    ToastUtil.showToast(context,
                            "图片获取失败");
                    logBuffer.append("图片获取失败，当前的图片路径存在，但图片文件不存在"
                            + timeFormat.format(new Date()) + "-\n");
                    LogUtils.saveLogToFile(context, logBuffer.toString(),
                            "image");
                } else {
                    logBuffer.append("图片裁剪" + "-\n");
                    // Asks a crop activity for a square 150 by 150 output. With "return-data"
                    // true, the cropped image comes back in the result intent rather than as a
                    // file. The result arrives under REQUEST_CROP.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(new File(path)),
                            "image/*");
                    intent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CROP);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context,
                    "图片获取失败");
        }
    }


    private String getPathFromUri(Uri imageUri) {
        // Shadows the imagePath field. The caller assigns the return value to the field itself.
        String imagePath = null;
        try {
            imagePath = imageUri.getPath();
            if (TextUtils.isEmpty(imagePath)) {
                Log.e("getUriChangeUrl", "The url is not exist.");
                ToastUtil.showToast(context,
                        "图片获取失败");
                LogUtils
                        .saveLogToFile(context, logBuffer.toString(), "image");
                return "";
            }
            File image = new File(imagePath);
            if (image.exists()) {
                return imagePath;
            }
            String[] column = {MediaStore.Images.Media.DATA};
            // 通过内容解析器查询图片的实际文件路径
            CursorLoader loader = new CursorLoader(this, imageUri, column,
                    null, null, null);
            // loadInBackground is called directly, so the query runs on the calling thread rather
            // than through a loader callback.
            Cursor cursor = loader.loadInBackground();
            if (cursor != null) {
                try {
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 获取选择游标中第一条记录的索引。如果有多条，则第一条有效
                    cursor.moveToFirst();
                    imagePath = cursor.getString(columnIndex);
                } finally {
                    // Closed in finally, so the cursor is released even if the column lookup
                    // throws.
                    cursor.close();
                }
            }
            // Checks the resolved path again, since a DATA value can point to a file that no
            // longer exists. Only success logs "图片成功" before flushing.
            image = new File(imagePath);
            if (image.exists()) {
                logBuffer.append("图片成功" + timeFormat.format(new Date()) + "-\n");
                LogUtils
                        .saveLogToFile(context, logBuffer.toString(), "image");
                return imagePath;
            } else {
                LogUtils
                        .saveLogToFile(context, logBuffer.toString(), "image");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the queried file is missing or an exception was caught. Callers then see an
        // empty string rather than null.
        imagePath = "";
        return imagePath;
    }

    protected void handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        switch (requestCode) {
            case REQUEST_PICK:// 相册选取
                if (resultCode == RESULT_OK) {
                    // data.getData() is the Uri from the gallery. The resolved path, possibly "",
                    // is passed to cropPhoto, which handles the empty case.
                    imagePath = getPathFromUri(data.getData());
                    logBuffer
                            .append("图库图片路径" + timeFormat.format(new Date())
                                    + "：" + imagePath + "-\n");
                    cropPhoto(imagePath);
                } else {
                    logBuffer.append("打开本地图库" + timeFormat.format(new Date())
                            + "-\n");
                }
                break;
            case REQUEST_CAMERA:// 照相
                if (resultCode == RESULT_OK) {
                    logBuffer.append("拍照图片处理中"
                            + timeFormat.format(new Date()) + "-\n");
                    // The camera result carries no image to use here. A loading dialog is shown,
                    // and CaptureResultHandler gets message 0 after 1000 ms, holding this activity
                    // and the dialog so it can carry on with imagePath and close the dialog.
                    LoadingDialog dialog = new LoadingDialog(context,
                            "图片处理中...");
                    dialog.showLoading();
                    CaptureResultHandler handler = new CaptureResultHandler(
                            this, dialog);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            default:
                break;
        }
        // Logs imagePath for every request code, including ones not handled above.
        Log.i("image", "image->" + imagePath);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so it replaces the default exit animation for this close.
        overridePendingTransition(R.anim.activity_slide_right_in,
                R.anim.activity_slide_right_out);
    }

    public Intent createIntent(Class<?> cls) {
        // Creates an explicit intent from this activity to cls. Callers add extras before starting
        // it, as visitSuccess does with "webUrl".
        return new Intent(BaseActivity.this, cls);
    }



    protected boolean hasCustCode() {
        String custCode = PreferenceHelper.getString2(this,
                "custCode");
        if (TextUtils.isEmpty(custCode)) {
            hasCustCode = false;
        } else {
            hasCustCode = true;
        }
        return hasCustCode;
    }

    @Override
    public void visitError(int... type) {
        // Only the 9999 request, the video token call that visitSuccess handles, shows a toast on
        // error. Other failures are left to subclasses.
        if (type.length > 0 && type[0] == 9999) {
            ToastUtil.showToast(this, "视频初始失败,请稍后再试");
        }
    }



    @Override
    public void visitFinish(int... type) {

    }

    @Override
    public void visitCannel(int... type) {

    }

    @Override
    public void visitStart(int... type) {

    }

    public BaseApplication getBaseApplication(){
        return (BaseApplication) this.getApplication();
    }

    protected void showToast(String toast) {
        ToastUtil.showToast(this, toast, Toast.LENGTH_LONG);
    }

    protected void showToastRes(int resId) {
        ToastUtil.showToast(this, resId, Toast.LENGTH_LONG);
    }

    protected String getPrefString(String keyRid) {
        String key = keyRid;
        String result = PreferenceHelper.getString2(this, key);
        return result;
    }

    protected Set<String> getPrefStringSet(String keyRid) {
        String key = keyRid;
        Set<String> set = PreferenceHelper.getStringSet2(this, key);
        return set;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, leaving the start or guide screen sets the application's
        // exiting flag to false.
        if (this instanceof ActivityStart || this instanceof ActivityGuide) {
            BaseApplication application = (BaseApplication) getApplication();
            application.setExiting(false);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    /**
     * Listener contract for requestBaidu and requestBaiduWithListener. Their response handlers
     * report load, failure or close through it.
     */
    public interface BaiduCallback {
        void onBaiduLoaded();

        void onBaiduFailed();

        void onBaiduClosed();
    }

    /**
     * Listener contract for loadAds. NetworkCheckHandler reports the ad request's outcome through
     * these three calls.
     */
    public interface AdsCallback {
        void onAdLoaded();

        void onAdFailed();

        void onAdClosed();
    }

    protected void showMessageDialog(String title, String content) {
        // A new dialog replaces any earlier one in messageDialog. Both buttons get listeners
        // holding this activity. Taps outside are ignored, so the user must choose a button.
        messageDialog = new DefaultDialog(this, R.style.XDialog, title, content, new MessageCheckListener(this),
                "关闭", new MessageCloseListener(this));
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
    }

	@Override
	public void visitSuccess(String result, int... type) {
        try {
            // Calls without a type tag are ignored. Only 9999, the video token response, is
            // handled here.
            if (type.length > 0) {
                switch (type[0]) {
                    case 9999:
                        TokenVisitBean bean = JsonUtils
                                .fromJson(result, TokenVisitBean.class);
                        
                       
                        // Falls back to the plain video address when either the token or the
                        // stored custCode is empty. Otherwise the query template gets custCode as
                        // the first %s and the token as the second.
                        String url =  "http://video.example";
                        if(!TextUtils.isEmpty(bean.body.token)
                        		&&!TextUtils.isEmpty(PreferenceHelper.getString2(this,"custCode"))){
                        	  url = "http://video.example"+ "/?dop_origin_sp=PAYTEST&dop_origin_id=%s&dop_origin_key=%s";
                        	   url = String.format(url, PreferenceHelper.getString2(this,"custCode"),bean.body.token);
                        }
                        startActivity(createIntent(ActivityWebContent.class).putExtra("webUrl", url));
                        break;
                }
               
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "视频初始失败,请稍后再试");
        }
	}
    protected boolean checkNetworkAvailable() {
        // When offline, shows the no-network video message with an OK button and returns false, so
        // callers can skip their request.
        if (!DeviceUtil.isNetworkConnected(this)) {
            DefaultDialog dialog = new DefaultDialog(this,
                    getString(R.string.no_network_viode_error), "确定",
                    null);
            dialog.showDialog();
            return false;
        } else {
            return true;
        }
    }
    protected AsyncHttpClient requestBaiduWithListener(final BaiduCallback listener) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Sends a GET to a fixed public address. The handler reports the result to listener, and
        // the client is returned to the caller.
        client.get(this, "http://www.baidu.com", new BaiduConnectionHandler(this, listener));
        return client;
    }

    /**
     * Same request as requestBaiduWithListener, but the response goes to PortalPageHandler.
     */
    protected AsyncHttpClient requestBaidu(BaiduCallback listener) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(BaseActivity.this, "http://www.baidu.com",
                new PortalPageHandler(BaseActivity.this, listener));
        return client;
    }


    protected void loadAds(final AdsCallback listener) {

        // The seven %s slots, in order, are ssid, ac_ip, ap_mac, user_mac, custcode, width and
        // height. buildAdsUrl must pass its values in that order.
        String baseUrl = "http://203.0.113.10:9191/portal/app/ads.html?showtag=header_ad" +
                "&client=android&app=wowifi&ssid=%s&ac_ip=%s&ap_mac=%s&user_mac=%s&custcode=%s&width=%s&height=%s";
        String url = buildAdsUrl(baseUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        // URL encoding is turned off because buildAdsUrl already encodes each preference value
        // with Uri.encode. Encoding again would turn each % into %25.
        client.setURLEncodingEnabled(false);
        client.get(url,new NetworkCheckHandler(this, listener));
    }
    protected String buildAdsUrl(String baseUrl) {
        String ssid = PreferenceHelper.getString2(this, "ssid");
        String ac_ip = PreferenceHelper.getString2(this, "ac_ip");
        String user_mac = PreferenceHelper.getString2(this, "mac");
        String ap_mac = PreferenceHelper.getString2(this, "ap_mac");
        String custCode = PreferenceHelper.getString2(this, "custCode");
        // Screen size goes in as plain decimal text. For example, a 1080-pixel-wide screen fills
        // the width slot with 1080 without further encoding.
        String width = DeviceUtil.getScreenWidth(this) + "";
        String height = DeviceUtil.getScreenHeight(this) + "";
        // Each stored network value is encoded before formatting. For example, an SSID "My Net"
        // becomes My%20Net, so spaces or & in a value cannot split the query string.
        return String.format(baseUrl, Uri.encode(ssid), Uri.encode(ac_ip), Uri.encode(ap_mac), Uri.encode(user_mac), Uri.encode(custCode), width, height);
    }
    protected void showYetOpenDialog() {
        // Built on first use and reused afterwards. The same lazy pattern applies to the
        // open-fail, login, no-network and notify dialogs below.
        if(yetOpenDialog == null) {
        	yetOpenDialog = new DefaultDialog(this,
                    getString(R.string.yet_open), "确定");
        }
        yetOpenDialog.showDialog();
    }
    protected void showOpenFailFinishDialog() {
        if(openFailFinishDialog == null) {
        	// The listener gets this activity, so closing this dialog can act on the screen,
        	// unlike showOpenFailDialog, which uses a dismiss listener.
        	openFailFinishDialog = new DefaultDialog(
                    this,
                    getString(R.string.open_not_success),
                    "确定",
                    new OpenFailFinishListener(this));
        }
        openFailFinishDialog.showDialog();
    }
    protected void showOpenFailDialog() {
        if(openFailDialog == null){
        	openFailDialog = new DefaultDialog(
                    this,
                    getString(R.string.open_not_success),
                    "确定",
                    new OpenFailDismissListener(this));
        }
        openFailDialog.showDialog();
                
    }
    protected void showLoginAlertDialog() {
        if(loginAlertDialog == null) {
        	// Two buttons: the confirm text goes with LoginAlertConfirmListener, and "取消" is the
        	// second button with no listener passed.
        	loginAlertDialog = new DefaultDialog(
                    this,
                    getString(R.string.login_alert),
                    "去登录",
                    new LoginAlertConfirmListener(this), "取消");
        }
        loginAlertDialog.showDialog();
    }

    /**
     * On resume, keeps the page a web view already shows (error page aside), with the user's place in it: only a
     * load that onPause stopped runs again. False when there is no such page, and the screen loads its own.
     */
    protected boolean resumeShownPage(WebView webView, View errorLayout, boolean loadStopped) {
        // A null URL means nothing was loaded yet. A visible error layout means the shown page is
        // an error page. In both cases the caller loads fresh content.
        if (webView.getUrl() == null || errorLayout.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (loadStopped) {
            webView.reload();
        }
        // Depending on DeviceUtil.supportsWebViewPause(), either the view's own onResume or the
        // global resumeTimers call is made. The latter affects every WebView in the process.
        if (DeviceUtil.supportsWebViewPause()) {
            webView.onResume();
        } else {
            webView.resumeTimers();
        }
        return true;
    }

    protected void showNoNetworkDialog() {
        if(noNetworkDialog == null) {
            noNetworkDialog = new DefaultDialog(this, getString(R.string.no_network));
        }
        noNetworkDialog.showDialog();
    }

    public void showNotifyDialog() {
        if (notifyDialog == null) {
            notifyDialog = new DefaultDialog(this,
                    getString(R.string.notify_msg), null);
        }
        notifyDialog.show();
    }
    
    public UserStatisticsDao getUserStatisticsDao(){
		// Fetched once from the application's DaoSession and cached. This relies on the
		// application context being a BaseApplication.
		if(userStatisticsDao==null) {
			BaseApplication application = (BaseApplication)getApplicationContext();
			userStatisticsDao = application.getDaoSession().getUserStatisticsDao();
		}
		return userStatisticsDao;
	}
	
	public String getWifiSsid(){
		WifiManager wifi_service = (WifiManager) getSystemService(WIFI_SERVICE); 
		WifiInfo wifiInfo = wifi_service.getConnectionInfo();
		// The system often reports the SSID wrapped in double quotes. For example, "\"MyNet\""
		// becomes MyNet, and a null SSID gives "".
		return wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replaceAll("\"", "").trim();
	}

}
