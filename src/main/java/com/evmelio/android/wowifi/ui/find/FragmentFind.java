/*
 * Drives the discovery tab: it inflates its layout once, wires shortcut buttons, a banner web
 * view, an image carousel and pull-to-refresh, and shows the current network state in its title.
 * When ActivityMainTab.authPassed is set, refreshOrShowError clears the banner lists and fires the
 * carousel request and the CPU-info ad lookup. Otherwise it shows an error panel and marks
 * webLoaded false, so a later onInternetConnected can retry through reloadAfterError. Replies
 * arrive in visitSuccess keyed by request code: 1 rebuilds the carousel, and 0 routes a payment
 * tap to a recharge screen or MainActivity. onResume rechecks connectivity and repaints the Wi-Fi
 * indicator.
 */
package com.evmelio.android.wowifi.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.CpuInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.find.bean.ShakeAwardInfo;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.QryVnoInfoBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.ui.wifi.InternetChecker;
import com.evmelio.android.wowifi.util.BannerUtil;
import com.evmelio.android.wowifi.util.CycleViewPager;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.RefreshableView;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.MProgressWebView;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFind extends BaseFragment implements BaseNewHttpVisit.VisitListener,
        InternetChecker.InternetCheckListener, MProgressWebView.WebLoadFinishListener {
    /**
     * Placement id that loadCpuInfoAd passes to CpuInfoManager through getCpuInfoId; it is static,
     * so all instances share one value.
     */
    private static String cpuInfoPlacementId = "BAIDU_APP_ID_PLACEHOLDER";
    /**
     * 网络状态检测
     */
    private InternetChecker wifiStateMonitor;

    private ImageView wifiStateIcon;
    private Button wifiTypeButton;
    private LinearLayout iconLayout;

    private TextView bankButton;
    private TextView gameButton;
    private TextView readingButton;
    private TextView appButton;
    private TextView mallButton;
    /**
     * Package-private, so other classes in this package can reach it; bindViews registers this
     * fragment as its load listener, so results land in LoadFinish and LoadError.
     */
    MProgressWebView bannerWebView;
    private LinearLayout errorLayout;
    private Button refreshButton;
    private ViewGroup containerGroup;

    private View rootView;
    private RefreshableView refreshableView;
    private boolean isFirstLoad = true;
    /**
     * Starts true; refreshOrShowError sets it false when ActivityMainTab.authPassed is unset, and
     * reloadAfterError sets it true again before retrying, so a burst of connect callbacks
     * triggers one retry.
     */
    private boolean webLoaded = true;
    /**
     * Cleared in onPause and read only by reloadAfterError, which retries just while it is false;
     * before the first pause, connect callbacks do not reload.
     */
    private boolean resumedFlag = true;

    protected Context context;
    protected BaseNewHttpVisit httpClient;

    /**
     * Reports shortcut clicks with a label and a position id, and builds the URL that the mall
     * button opens.
     */
    FindAdTracker clickTracker = new FindAdTracker();
    /**
     * 广告轮播图片列表
     */
    List<ImageView> bannerImages = new ArrayList<ImageView>();
    /**
     * 广告轮播信息数组
     */
    List<ShakeAwardInfo> bannerItems = new ArrayList<ShakeAwardInfo>();

    /**
     * 轮播banner
     */
    CycleViewPager cycleViewPager;
    /**
     * 默认弹框
     */
    DefaultDialog tipDialog;
    /**
     * 下拉刷新
     */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Customer id, reread from preferences on each onResume.
     */
    String custId;

    /**
     * Static, so every instance shares it: visitSuccess sets it false when a qryVnoInfo reply
     * leads to the recharge screen and true when it leads to MainActivity.
     */
    public static boolean isMainFlow = true;

    public FragmentFind() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("WoWifi", "FragmentFind OnCreateView().");
        // The root view is inflated and wired once and then reused, so later onCreateView calls
        // return the same view without repeating the banner and ad requests.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_find_module, container, false);
            // bindViews must come first: refreshOrShowError and loadCpuInfoAd use the views,
            // httpClient and listeners it sets up, and would hit null fields otherwise.
            this.bindViews();
            this.initImageLoader();
            this.refreshOrShowError();
            this.loadCpuInfoAd();
            this.initSwipeRefresh();
        }
        return this.rootView;
    }

    /**
     * Asks for carousel image data; the request code 1 matches the case 1 branch of visitSuccess,
     * which turns the reply into banner items.
     */
    final void requestBannerData() {
        HashMap<String, Object> entities = new HashMap<>();
        entities.put("fileName", "plate");
        this.httpClient.sendJsonRequest("http://203.0.113.83:9191/api/interface.qryImgUrl", entities, -1, 1, new boolean[]{false});
    }

    /**
     * Looks up every view and registers this fragment as the click, network, web-load and HTTP
     * listener; it also creates httpClient, which requestBannerData needs.
     */
    private void bindViews() {
        // 检测网络状态
        this.wifiStateMonitor = new InternetChecker(this.getContext());
        this.wifiStateMonitor.setListener(this);

        this.wifiStateIcon = (ImageView) this.rootView.findViewById(R.id.img_titel_wifi_state);
        this.wifiTypeButton = (Button) this.rootView.findViewById(R.id.btn_wifi_net_type);// view获取wifi状态按钮
        this.iconLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_find_icon);
        this.bankButton = (TextView) this.rootView.findViewById(R.id.recommend_btn_bank);
        this.bankButton.setOnClickListener(this);
        this.gameButton = (TextView) this.rootView.findViewById(R.id.recommend_btn_gameble);
        this.gameButton.setOnClickListener(this);
        this.readingButton = (TextView) this.rootView.findViewById(R.id.recommend_btn_reading);
        this.readingButton.setOnClickListener(this);
        this.appButton = (TextView) this.rootView.findViewById(R.id.recommend_btn_app);
        this.appButton.setOnClickListener(this);
        this.mallButton = (TextView) this.rootView.findViewById(R.id.recommend_btn_mall);
        this.mallButton.setOnClickListener(this);
        this.bannerWebView = (MProgressWebView) this.rootView
                .findViewById(R.id.recommend_banner_bar_max);
        this.bannerWebView.setWebLoadFinishListener(this);
        this.errorLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_web_view_err);
        this.errorLayout.setVisibility(View.GONE);
        this.refreshButton = (Button) this.rootView.findViewById(R.id.bt_refresh_webview);
        this.refreshButton.setOnClickListener(this);
        this.httpClient = new BaseNewHttpVisit(this.getActivity());
        this.httpClient.setVisitListener(this);
        // 轮播
        this.cycleViewPager = (CycleViewPager) this
                .getActivity()
                .getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

    }

    /**
     * 下拉刷新
     */
    private void initSwipeRefresh() {
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipe_container);
        // Configure the refreshing colors
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh gestures go to FindRefreshListener, which holds a reference to this
        // fragment.
        this.swipeRefreshLayout.setOnRefreshListener(new FindRefreshListener(this));
    }

    // 加载广告
    final void loadCpuInfoAd() {
        // The result is delivered to FindCpuUrlListener, built with this fragment, rather than
        // returned here.
        CpuInfoManager.getCpuInfoUrl(this.getContext(), this.getCpuInfoId(), 1032,
                new FindCpuUrlListener(this));
    }

    private String getCpuInfoId() {
        return cpuInfoPlacementId;
    }

    /**
     * Built when the fragment is constructed and handed to cycleViewPager.setData, so carousel
     * page clicks go to FindBannerClickListener.
     */
    private CycleViewPager.ImageCycleViewListener pageListener = new FindBannerClickListener(this);

    /**
     * Single click handler for the refresh button and the five shortcut buttons registered in
     * bindViews, switched on view id.
     */
    @Override
    public void onClick(View view) {
        QryVnoInfoBean vnoInfoBean = new QryVnoInfoBean();
        vnoInfoBean.body.BusinessMode = PreferenceHelper.getString(this.getContext(),
                "B06");
        switch (view.getId()) {
            case R.id.bt_refresh_webview:
                this.refreshOrShowError();
                break;
            case R.id.recommend_btn_bank:

                // The bank and mall shortcuts require a stored customer code; without one they
                // show the login dialog instead of reporting the click.
                if (this.hasCustCode()) {
                    // 缴费icon位18
                    this.clickTracker.reportAdClick(this.getContext(), "icon位-缴费-icon1", "18");
                    String vnoCode = PreferenceHelper.getString(this.getContext(), "vnoCode");
                    // A vnoCode of APP means payment cannot start yet: the dialog asks the user to
                    // connect to the factory Wi-Fi first, its confirm button switches the main
                    // activity to the Wi-Fi tab, and cancel only closes it.
                    if ("APP".equals(vnoCode)) {
                        this.tipDialog = new DefaultDialog(
                                this.getContext(),
                                R.style.XDialog,
                                "请先连接工厂Wi-Fi后，再进行缴费\n",
                                "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        FragmentFind.this.tipDialog.dismiss();
                                        ((ActivityMainTab) FragmentFind.this.getActivity()).showWifiTab();
                                    }
                                }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FragmentFind.this.tipDialog.dismiss();
                            }
                        });
                        this.tipDialog.show();
                    } else {
                        QryVnoInfoBodyBean bodyBean = new QryVnoInfoBodyBean();
                        bodyBean.vnoCode = vnoCode;
                        // Queries operator info for the stored vnoCode; request code 0 matches the
                        // case 0 branch of visitSuccess, which picks the payment screen.
                        this.baseHttpVisit.sendRequestWithVnoCode("qryVnoInfo", bodyBean, -1, 0, true);

                    }

                } else {
                    this.showLoginDialog();
                }

                break;
            case R.id.recommend_btn_gameble:
                // Unlike bank and mall, these three shortcuts need no login: each reports its
                // click and opens a fixed page, either in ActivityWebContent through the webUrl
                // extra or in ActivityCmb.
                this.clickTracker.reportAdClick(this.getContext(), "icon位-资讯-icon8", "34");
                this.startActivity(this.createIntent(ActivityWebContent.class).putExtra("webUrl",
                        "http://lm.zmeng123.com/zm_static/zmbucket/75u48msf5jsirzsvg16q392j4i.html"));
                break;
            case R.id.recommend_btn_reading:
                this.clickTracker.reportAdClick(this.getContext(), "icon位-钱多多-icon5", "22");
                this.startActivity(this.createIntent(ActivityCmb.class));
                break;
            case R.id.recommend_btn_app:
                this.clickTracker.reportAdClick(this.getContext(), "icon位-美女-icon6", "33");
                this.startActivity(this.createIntent(ActivityWebContent.class).putExtra("webUrl",
                        "http://www.opgirl.cn/?did=290"));
                break;
            case R.id.recommend_btn_mall:
                if (this.hasCustCode()) {
                    this.clickTracker.reportAdClick(this.getContext(), "icon位-商城-icon2", "19");
                    // The mall page takes its URL from clickTracker rather than a constant, plus a
                    // title extra for the web screen.
                    this.startActivity(this.createIntent(ActivityWebContent.class).putExtra("webUrl",
                            this.clickTracker.getMallUrl(this.getContext()))
                            .putExtra("title", "商城"));
                } else {
                    this.showLoginDialog();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        Log.i("WoWifi", "FragmentFind onResume().");
        super.onResume();
        com.umeng.a.g.a("FragmentFind");
        // Records this tab as the current one in ActivityMainTab's static index.
        ActivityMainTab.tabIndex = "1";
        this.custId = PreferenceHelper.getString(this.getContext(),
                "custId");
        // The connectivity result comes back through onInternetConnected or onInternetBlocked, and
        // only the first of these acts.
        this.wifiStateMonitor.checkInternet(false);
        this.updateWifiState();// 放在主页面 onResume里面刷新
    }

    /**
     * Retries the banner load only after an earlier refreshOrShowError was blocked (webLoaded
     * false) and the fragment has paused (resumedFlag false); it repeats the success path of
     * refreshOrShowError without checking authPassed.
     */
    private void reloadAfterError() {
        if (!this.webLoaded && !this.resumedFlag) {// 如果是没加载的状态就去加载广告
            this.webLoaded = true;
            this.errorLayout.setVisibility(View.GONE);
            // Removing the list from itself empties it. Both lists must be empty before the
            // request because visitSuccess appends to them, and leftovers would duplicate banners.
            this.bannerImages.removeAll(this.bannerImages);
            this.bannerItems.clear();
            this.requestBannerData();
            this.loadCpuInfoAd();
            this.bannerWebView.setVisibility(View.VISIBLE);
            this.iconLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 如果无网络则显示刷新按钮，有网络则刷新广告和webview
     */
    private void refreshOrShowError() {
        // Gate on the static authentication flag in ActivityMainTab: when it is set, the banner
        // data and ad are requested again and the content is shown; when it is unset, the error
        // panel with its refresh button replaces the content.
        if (ActivityMainTab.authPassed) {
            this.errorLayout.setVisibility(View.GONE);
            this.bannerImages.removeAll(this.bannerImages);
            this.bannerItems.clear();
            this.requestBannerData();
            this.loadCpuInfoAd();
            this.bannerWebView.setVisibility(View.VISIBLE);
            this.iconLayout.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
        } else {
            // Marks the load as pending, so a later onInternetConnected can retry through
            // reloadAfterError.
            this.webLoaded = false;
            this.bannerWebView.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.VISIBLE);
            this.iconLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b("FragmentFind");
        // Lets reloadAfterError act once this fragment has been paused.
        this.resumedFlag = false;
    }

    @Override
    public void onDestroy() {
        // 退出时的释放
        cn.waps.c_2.a(this.getContext()).j();
        super.onDestroy();
        net.youmi.android.k.d.a(this.getContext()).b();
    }

    /**
     * Repaints the title icon and network button from the current device state; the button is
     * enabled only when Wi-Fi is switched off.
     */
    public void updateWifiState() {
        if (!DeviceUtil.isWifiEnabled(this.getContext())) {
            this.wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_fail);
            this.wifiTypeButton.setText("WIFI未开启");
            this.wifiTypeButton.setEnabled(true);
        } else {
            String networkType = DeviceUtil.getNetworkType(this
                    .getContext());
            // On Wi-Fi the icon depends on the stored authProcess flag and the button shows the
            // connected network name; any type other than WIFI or MOBILE leaves the icon and text
            // as they were.
            if ("WIFI".equals(networkType)) {
                if (PreferenceHelper.getBoolean(this.getContext(),
                        "authProcess")) {
                    this.wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_sucess);
                } else {
                    this.wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_fail);
                }
                this.wifiTypeButton.setText(this.getConnectedSsid());
                this.wifiTypeButton.setEnabled(false);
            } else if ("MOBILE".equals(networkType)) {
                this.wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_mobile);
                this.wifiTypeButton.setText("移动数据上网中");
                this.wifiTypeButton.setEnabled(false);
            }
        }
    }

    @Override
    public void visitSuccess(String retMsg, int... requestCodes) {
        // Any exception in either branch, including a JSON key missing from the reply or an empty
        // requestCodes array, is caught and only logged below.
        try {
            switch (requestCodes[0]) {
                case 0:
                    HeadBean headBean = JsonUtils.fromJson(retMsg, HeadBean.class);
                    // A retflag of "0" is success; otherwise the server's reason is toasted, or a
                    // fixed retry message when the reason is empty.
                    if ("0".equals(headBean.head.retflag)) {
                        QryVnoInfoBean vnoInfoBean = JsonUtils.fromJson(retMsg, QryVnoInfoBean.class);
                        // BusinessMode B06 sends the user to ActivityContactRecharge with the
                        // parsed bean as an extra; any other value, including null, opens
                        // MainActivity.
                        if (vnoInfoBean.body.BusinessMode != null && "B06".equals(vnoInfoBean.body.BusinessMode)) {
                            this.isMainFlow = false;
                            Intent i = new Intent(this.getActivity(), ActivityContactRecharge.class);
                            i.putExtra("qryVnoInfoBean", vnoInfoBean);
                            this.startActivity(i);
                        } else {
                            this.isMainFlow = true;
                            this.startActivity(this.createIntent(MainActivity.class));
                        }
                    } else {
                        if (!TextUtils.isEmpty(headBean.head.reason)) {
                            ToastUtil.showToast(this.getContext(), headBean.head.reason);
                        } else {
                            ToastUtil.showToast(this.getContext(), "获取WIFI套餐异常,请重试",
                                    Toast.LENGTH_LONG);
                        }
                    }
                    break;
                case 1:// 轮播图
                    JSONObject jsonRoot = new JSONObject(retMsg);
                    // An error value of "0" means success; any other value toasts the msg field
                    // when it is non-empty.
                    if ("0".equals(jsonRoot.getString("error"))) {
                        JSONObject jsonRes = jsonRoot.getJSONObject("res");
                        JSONArray carousel = jsonRes.getJSONArray("carousel");
                        // The activity array is fetched but not kept; getJSONArray still throws
                        // when it is absent, which abandons the whole branch.
                        jsonRes.getJSONArray("activity");
                        String[] vistUrls;
                        String[] linkUrls;
                        String[] adIds;
                        String[] adInstanceIds;

                        vistUrls = new String[carousel.length()];
                        linkUrls = new String[carousel.length()];
                        adIds = new String[carousel.length()];
                        adInstanceIds = new String[carousel.length()];
                        // Each carousel entry must carry all four keys: a missing one throws
                        // before any item is added, so a partial reply adds nothing.
                        for (int i = 0; i < carousel.length(); i++) {
                            JSONObject jsonCarousel = carousel.getJSONObject(i);
                            vistUrls[i] = jsonCarousel.getString("vistUrl");
                            adIds[i] = jsonCarousel.getString("adId");
                            adInstanceIds[i] = jsonCarousel
                                    .getString("adInstanceId");
                            linkUrls[i] = jsonCarousel.getString("linkUrlAndroid");
                        }


                        // ShakeAwardInfo fields are reused for banner data: description holds the
                        // image URL, amount the ad id, name the Android link and remark the ad
                        // instance id.
                        for (int m = 0; m < linkUrls.length; m++) {
                            ShakeAwardInfo item = new ShakeAwardInfo();
                            item.setDescription(vistUrls[m]);
                            item.setAmount(adIds[m]);
                            item.setName(linkUrls[m]);
                            item.setRemark(adInstanceIds[m]);
                            this.bannerItems.add(item);
                        }

                        // 首尾各多加一张图片以便循环轮播
                        this.bannerImages.add(BannerUtil.createBanner(this.getContext(), this.bannerItems
                                .get(this.bannerItems.size() - 1).getDescription()));
                        // With items A, B, C the image list becomes C, A, B, C, A, two more images
                        // than items. An empty carousel makes the get(size - 1) call just above
                        // throw, before the pager is touched.
                        for (int q = 0; q < this.bannerItems.size(); q++) {

                            this.bannerImages.add(BannerUtil.createBanner(this.getContext(), this.bannerItems
                                    .get(q).getDescription()));
                        }
                        this.bannerImages.add(BannerUtil.createBanner(this.getContext(), this.bannerItems.get(0)
                                .getDescription()));

                        // setData receives the padded image list, the unpadded item list and
                        // pageListener, and refresh runs only after all settings are applied.
                        this.cycleViewPager.setLoop(true);
                        this.cycleViewPager.setData(this.bannerImages, this.bannerItems, this.pageListener);
                        this.cycleViewPager.setAutoScroll(true);
                        this.cycleViewPager.setInterval(2000);
                        this.cycleViewPager.refresh();


                    } else {
                        if (!TextUtils.isEmpty(jsonRoot.getString("msg"))) {
                            ToastUtil.showToast(this.getContext(), jsonRoot.getString("msg"));
                        }
                    }


                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text null.
            Log.e("tag", String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * 初始化图片加载类
     */
    private void initImageLoader() {
        // UIL
        com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.white) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.placeholder) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.placeholder) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        // Three loader threads; LIFO order starts the most recently requested image first; only
        // one size per image is kept in memory, and disk cache files are named by an MD5 hash of
        // the URI.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                this.getContext())
                .defaultDisplayImageOptions(defaultOptions) // 使用上面的DisplayImageOption配置
                .threadPoolSize(3) // 设置线程数目
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()) // 作为Disk的Key的文件名称生成器
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();
        // Configures the process-wide ImageLoader singleton; this runs only when the root view is
        // first created.
        ImageLoader.getInstance().init(configuration);
    }

    @Override
    public void onInternetConnected() {
        // Restored connectivity retries a blocked banner load, while a blocked connection does
        // nothing.
        this.reloadAfterError();
    }

    @Override
    public void onInternetBlocked() {

    }

    @Override
    public void hideVideoFullView(View view) {

    }

    @Override
    public void showVideoFullView(View view) {

    }

    @Override
    public void isVideo() {
        // Forwards video detection from the web view to the listener inherited from BaseFragment.
        this.listener.onActionRequested();
    }

    @Override
    public void LoadFinish(WebView view) {
        // A finished load takes no action, whichever web view reports it.
        switch (view.getId()) {
            case R.id.recommend_banner_bar_max:
                break;

            default:
                break;
        }

    }

    @Override
    public void LoadError(View view) {
        // A banner web view failure swaps the banner and shortcut icons for the error panel, whose
        // refresh button calls refreshOrShowError; webLoaded is not changed here, so
        // reloadAfterError does not retry this case.
        switch (view.getId()) {
            case R.id.recommend_banner_bar_max:
                this.bannerWebView.setVisibility(View.GONE);
                this.errorLayout.setVisibility(View.VISIBLE);
                this.iconLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

}
