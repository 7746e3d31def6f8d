/*
 * Abstract base for the app's fragments that gathers shared helpers. These include picking or
 * capturing an image and compressing it, probing connectivity with asynchronous GETs whose
 * handlers answer through ProbeCallback or AdsCallback, requesting a token and opening the
 * resulting web page, and showing message dialogs. onCreate creates baseHttpVisit and registers
 * the fragment as its listener, so requestToken works only after onCreate. The token reply comes
 * back in visitSuccess or visitError tagged 9999. Image requests go out through
 * startActivityForResult, and handleActivityResult turns a returned result into a compressed path
 * in imagePath.
 */
package com.evmelio.android.wowifi.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.bean.TokenVisitBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.TokenBean;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.BitmapFileUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.StoragePaths;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.XImageDialog;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;

import org.json.JSONException;

public abstract class BaseFragment extends Fragment
            implements View.OnClickListener, AdapterView.OnItemClickListener,
            BaseHttpVisit.HttpCallBackListener, XImageDialog.ImageDialogListener {

        /**
         * Request codes for startActivityForResult. handleActivityResult switches on them, so they
         * must stay distinct.
         */
        protected static final int REQUEST_PICK_IMAGE       = 0;
        protected static final int REQUEST_CAPTURE_IMAGE    = 1;

        /**
         * The dialogs below are created on first use and then reused, except messageDialog, which
         * showAlertDialog rebuilds on every call.
         */
        protected DefaultDialog messageDialog;
        private DefaultDialog yetOpenDialog;
        DefaultDialog loginDialog;
        private DefaultDialog noNetworkDialog;
        DefaultDialog openFailedDialog;

        //-a hosting activity may implement this interface to receive callbacks from the fragment
        public interface FragmentCallback {
            void onActionRequested();
        }

        // listener object to communicate with the calling activity
        public FragmentCallback listener;

        private final int initialType = 1;

        // path of the selected or captured image
        protected String imagePath;
        /**
         * Holds the result of the last hasCustCode call and is written only there.
         */
        private boolean custCodeSet;
        // network dialog
        private DefaultDialog networkErrorDialog;
        // http call object
        protected BaseHttpVisit baseHttpVisit;

        /**************************************************************************
         * callback interfaces
         **************************************************************************/

        public interface ProbeCallback {
            /**
             * Outcomes reported by BaiduProbeHandler. onSuccess means a Connection header without
             * "close". onFallback means that header is missing or contains "close". onError means
             * the request failed.
             */
            void onSuccess();
            void onFallback();
            void onError();
        }

        public interface AdsCallback {
            /**
             * Same three outcomes as ProbeCallback, but reported by WhitelistHandler for the ads
             * request made in loadAds.
             */
            void onSuccess();
            void onFallback();
            void onError();
        }

        /**************************************************************************
         * life-cycle callbacks
         **************************************************************************/

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // If the host does not implement FragmentCallback, the cast throws and the empty catch
            // swallows it. listener then keeps its previous value, which is null on the first
            // attach.
            try {
                // the host may not implement FragmentCallback
                listener = (FragmentCallback) context;
            } catch (Exception ex) {
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // create http object
            baseHttpVisit = new BaseHttpVisit(getActivity());
            // Registering as listener routes BaseHttpVisit replies to visitSuccess and visitError
            // below, which requestToken relies on.
            baseHttpVisit.setListener(this);
        }

        /**************************************************************************
         * on request permission result
         **************************************************************************/
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            handlePermissionResult(requestCode, grantResults);
        }

        private void handlePermissionResult(int requestCode, int[] grantResults){
            switch (requestCode){
                // Code 1 is the value onOpenPhoto passes to requestPermissions. An empty
                // grantResults array, as happens when the request is interrupted, is treated like
                // a denial and shows the toast.
                case 1:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        openCamera();
                    }else {
                        ToastUtil.showToast(getContext(), "已拒绝wifi业务获取拍照权限", Toast.LENGTH_LONG);
                    }
                    break;
            }
        }

        /**************************************************************************
         * methods to get SSID of currently connected Wifi
         **************************************************************************/

        protected String getConnectedSsid() {
            WifiManager wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            // getSSID returns the name wrapped in double quotes when it decodes as UTF-8, so
            // "MyNet" comes back with quote marks. replace removes every quote character and trim
            // strips outer whitespace, leaving MyNet.
            String ss = wm.getConnectionInfo().getSSID();
            ss = ss.replace("\"", "").trim();
            return (ss);
        }

        /**************************************************************************
         * handle dialog messages
         **************************************************************************/

        @Override
        public void onLocalImage() {
            openGallery();
        }

        @Override
        public void onOpenPhoto() {
            // The camera permission is checked at runtime only when DeviceUtil reports the device
            // needs it. If it is missing, the camera opens later from handlePermissionResult once
            // the permission is granted.
            if (DeviceUtil.needsRuntimePermission()) {
                if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1);
                }else {
                    openCamera();
                }
            }else {
                openCamera();
            }

        }

        /**************************************************************************
         * handle request to open phone album
         **************************************************************************/

        protected void openGallery() {
            Intent albumIntent = new Intent();
            albumIntent.setAction(Intent.ACTION_GET_CONTENT);
            albumIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(albumIntent, "从本地照片选择"), REQUEST_PICK_IMAGE);
        }

        /**************************************************************************
         * handle request to open camera
         **************************************************************************/

        protected void openCamera() {
            // 激活相机
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named with the current millisecond count plus .jpg and placed in the
            // app's storage directory.
            File file = new File(StoragePaths.getStorageAbsolutePath(), String.valueOf(System.currentTimeMillis()) + ".jpg");
            // 以当前时间命名
            imagePath = file.getPath();
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
        }

        /**************************************************************************
         * compress selected and captured images
         **************************************************************************/
        protected String compressImage(String sourcePath) {
            // A null or empty path returns an empty string without touching any file.
            if (TextUtils.isEmpty(sourcePath))
                return ("");
            // Decodes a downsampled bitmap targeting 1000 by 1000 and returns whatever path
            // saveBitmapToStorage reports for the saved copy.
            Bitmap bitmap = BitmapFileUtil.decodeSampledBitmap(sourcePath, 1000, 1000, 1.4);
            return (BitmapFileUtil.saveBitmapToStorage(bitmap, sourcePath));
        }

        /**************************************************************************
         * get image path from selected URI
         **************************************************************************/

        private String getPathFromUri(Uri uri) {
            String path = null;
            //-check if file already exists, else get it from URI
            String u = uri.getPath();
            File f = new File(u);
            if (f.exists()) {
                path = u;
            } else {
                String[] proj = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    path = cursor.getString(0);
                    cursor.close();
                }
            }
            return (path);
        }
        /**
         * Results other than RESULT_OK leave imagePath unchanged. For a pick, the path is resolved
         * from the returned URI and then compressed. For a capture, the path chosen in openCamera
         * is compressed. In both cases imagePath ends up holding compressImage's return value,
         * which is an empty string for an empty source.
         */
        protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        String path = getPathFromUri(uri);
                        imagePath = compressImage(path);
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    if (resultCode == Activity.RESULT_OK) {
                        imagePath = compressImage(imagePath);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Left empty so subclasses override only the listeners they use.
         */
        @Override
        public void onClick(View v) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        }

        /**************************************************************************
         * http callback implementation
         **************************************************************************/

        @Override
        public void visitStart(int... tag) {

        }

        @Override
        public void visitFinish(int... tag) {
        }

        @Override
        public void visitSuccess(String result, int... tag) {
            try {
                // Only the reply tagged 9999, which requestToken sends, is handled here. The query
                // carrying custCode and token is appended only when both are non-empty; otherwise
                // the bare base URL is opened.
                if (tag.length > 0 && tag[0] == 9999){
                    TokenVisitBean bean = JsonUtils.fromJson(result, TokenVisitBean.class);
                    String url = "http://video.vendor.example";
                    if (!TextUtils.isEmpty(bean.body.token) && !TextUtils.isEmpty(PreferenceHelper.getString2(getContext(), "custCode"))){
                        url += String.format("/?dop_origin_sp=PAYTEST&dop_origin_id=%s&dop_origin_key=%s",
                                PreferenceHelper.getString2(getContext(), "custCode"), bean.body.token);
                    }
                    // The page opens in ActivityWebContent, which receives the URL under the
                    // "webUrl" extra.
                    startActivity(createIntent(ActivityWebContent.class).putExtra("webUrl", url));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void visitError(int... tag) {
            // Shows a failure toast only for the token request and ignores errors from other tags.
            if (tag.length > 0 && tag[0] == 9999){
                ToastUtil.showToast(getContext(), "视频初始失败,请稍后再试");
            }

        }

        @Override
        public void visitCannel(int... tag) {
        }

        /**************************************************************************
         * message dialogs
         **************************************************************************/

        protected boolean hasCustCode() {
            // Reads custCode from preferences on every call, so a login or logout is seen at once.
            // A missing or empty value counts as not set.
            if (TextUtils.isEmpty(PreferenceHelper.getString2(getContext(), "custCode"))) {
                custCodeSet = false;
            } else {
                custCodeSet = true;
            }
            return (custCodeSet);
        }

        public Intent createIntent(Class<?> c) {
            return new Intent(getActivity(), c);
        }

        protected String getPref(String key) {
            return (PreferenceHelper.getString2(getActivity(), key));
        }

        protected boolean checkNetwork() {
            boolean canGoOn = true;
            // Returns false, after showing the network-error dialog, when DeviceUtil reports no
            // network. Callers are expected to stop on false. The dialog is created once and
            // reused.
            if (! DeviceUtil.isNetworkAvailable(getActivity())){
                if (networkErrorDialog == null){
                    networkErrorDialog = new DefaultDialog(getActivity(), getString(R.string.no_network_viode_error), "确定", null);
                }
                networkErrorDialog.showDialog();
                canGoOn = false;
            }
            return canGoOn;
        }

        @Override
        public void onResume() {
            super.onResume();
        }


        /**************************************************************************
         * NETWORK PROBING
         **************************************************************************/

        protected void probeBaidu(BaseFragment.ProbeCallback cb) {
            String urlStr = "http://www.baidu.com";
            // Each probe uses a new client and returns at once. The outcome arrives later through
            // BaiduProbeHandler into cb.
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();//进行异步访问
            asyncHttpClient.get(urlStr, new BaiduProbeHandler(BaseFragment.this, cb));
        }

        protected void loadAds(BaseFragment.AdsCallback cb) {
            // The seven %s placeholders are filled in order by buildAdsUrl: ssid, ac_ip, ap_mac,
            // user_mac, custcode, width and height.
            String urlStr = "http://203.0.113.10:9191/portal/app/ads.html?showtag=header_ad&client=android&app=wowifi&ssid=%s&ac_ip=%s&ap_mac=%s&user_mac=%s&custcode=%s&width=%s&height=%s";

            String adv_url = buildAdsUrl(urlStr);

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();//进行异步访问
            // buildAdsUrl has already Uri.encoded every value, so the client is told to send the
            // URL exactly as built.
            asyncHttpClient.setURLEncodingEnabled(false);
            asyncHttpClient.get(adv_url, new WhitelistHandler(BaseFragment.this, cb));
        }


        /**
         * 提示判断窗口
         **/
        protected void showAlertDialog(String message, String btnText) {
            // Built anew on each call. The first button dismisses the dialog and opens
            // ActivityMainTab with extra current=2. The close button only dismisses. Tapping
            // outside does not cancel the dialog.
            messageDialog = new DefaultDialog(getContext(), R.style.XDialog, message, btnText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    Intent intent = createIntent(ActivityMainTab.class);
                    intent.putExtra("current", 2);
                    startActivity(intent);
                }
            }, "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        }

        protected void showYetOpenDialog(){
            if (yetOpenDialog == null) {
                yetOpenDialog = new DefaultDialog(getActivity(), getString(R.string.yet_open), "确定");
            }
            yetOpenDialog.showDialog();
        }

        protected void showLoginDialog(){
            if (loginDialog == null) {
                // Created once. The positive button dismisses the dialog and opens ActivityLogin.
                // The cancel label gets no listener here.
                loginDialog = new DefaultDialog(getActivity(), getString(R.string.login_alert), "去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginDialog.dismissDialog();
                        startActivity(createIntent(ActivityLogin.class));
                    }
                }, "取消");
            }
            loginDialog.show();
        }

        protected void showNoNetworkDialog(){
            if (noNetworkDialog == null) {
                noNetworkDialog = new DefaultDialog(getActivity(), getString(R.string.no_network));
            }
            noNetworkDialog.showDialog();
        }

        protected void showOpenFailedDialog(){
            if (openFailedDialog == null) {
                // Created once and reused. Its only button just dismisses the dialog.
                openFailedDialog = new DefaultDialog(getContext(), getString(R.string.open_not_success), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFailedDialog.dismiss();
                    }
                });
            }
            openFailedDialog.showDialog();
        }

        /**************************************************************************
         * 请求token
         **************************************************************************/
        protected void requestToken(){
            // Without a stored custCode, no request is sent and the login dialog appears instead.
            // Otherwise getToken is sent with the device IP and custCode, tagged 9999 so
            // visitSuccess opens the web page.
            if (!hasCustCode()){
                showLoginDialog();
            }else {
                TokenBean bean = new TokenBean();
                bean.userIp = DeviceUtil.getIpAddress(getContext());
                bean.custCode = PreferenceHelper.getString2(getContext(), "custCode");
                baseHttpVisit.sendRequestWithVnoCode("getToken", bean, -1, 9999);
            }
        }

        /**************************************************************************
         * URL BUILDERS
         **************************************************************************/

        protected String buildAdsUrl(String url) {
            // Missing preference values are passed through Uri.encode like any other string.
            // Uri.encode escapes reserved characters, so an ssid of "My Wifi" becomes My%20Wifi.
            // The "mac" preference fills the user_mac slot and "ap_mac" fills ap_mac.
            String ssid = PreferenceHelper.getString2(getContext(), "ssid");
            String acip = PreferenceHelper.getString2(getContext(), "ac_ip");
            String mac = PreferenceHelper.getString2(getContext(), "mac");
            String apmac = PreferenceHelper.getString2(getContext(), "ap_mac");
            String custcode = PreferenceHelper.getString2(getContext(), "custCode");
            int width = DeviceUtil.getScreenWidth(getContext());
            int height = DeviceUtil.getScreenHeight(getContext());
            // Width and height are turned into strings so that every argument matches a %s
            // placeholder.
            return (String.format(url, Uri.encode(ssid), Uri.encode(acip), Uri.encode(apmac), Uri.encode(mac), Uri.encode(custcode), "" + width, "" + height));
        }

        protected String buildDiscoveryUrl() {
            String url = "http://203.0.113.10:9191/portal/app/newdiscovery.html?theme=v340app-8icon-game&time=%s";
            int width = DeviceUtil.getScreenWidth(getContext());
            int height = DeviceUtil.getScreenHeight(getContext());
            return (String.format(url, "" + width, "" + height));
        }

    }
