/*
 * Home tab fragment showing a rotating banner gallery, a title bar and a web view. The root view
 * is built once and cached, and later onCreateView calls detach it from any old parent and return
 * it again. The banner list, indicator container and adapter are package-visible, so helpers such
 * as addFocusIndicator can fill them. Selecting a gallery item moves the enabled indicator dot.
 * Clicking one either launches an external app's link, prompting an install when that package is
 * absent, or opens ActivityWebContent with the item's URL and title tags.
 */
package com.evmelio.android.wowifi.ui.indexmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.b.a.a.r;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.indexmodule.adapter.BannerAdapter;
import com.evmelio.android.wowifi.ui.indexmodule.bean.BannerBean;
import com.evmelio.android.wowifi.ui.indexmodule.dialog.InstallPromptDialog;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.GalleryBanner;
import com.evmelio.android.wowifi.widget.XProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;
import com.evmelio.android.wowifi.widget.xfragment.XFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndexModule extends XFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, XProgressWebView.WebLoadFinishListener {
    private XTitleBar titleBar;
    GalleryBanner banner;
    LinearLayout indicatorContainer;
    private View rootView;
    BannerAdapter adapter;
    private LoadingDialog2 loadingDialog;
    private InstallPromptDialog installDialog;
    private XProgressWebView webView;
    /**
     * Loaded into the web view on every resume.
     */
    private String url = "http://m.hao123.com/?union=1&from=YOUR_FROM_ID&tn=YOUR_TN_ID";

    List<BannerBean> banners = new ArrayList<BannerBean>();
    private QueryRequester requester = new QueryRequester();

    /**
     * Wraps the inherited query call, passing a BannerResponseHandler that receives this
     * requester.
     */
    public final class QueryRequester extends com.b.a.a.a_2 {
        public final r query(String q) {
            return super.a(q, new BannerResponseHandler(this));
        }
    }


    String[] bannerUrls = {"http://promo.example/pa/lty_g_t_bz?p=1&p2=1&a=YOUR_AD_ID", "http://www.partner.example:3010"};
    int[] bannerImages = {R.drawable.banner_wowifi_index, R.drawable.banner_wowifi_index_2};
    /**
     * Index of the enabled indicator dot, or -1 before the first selection.
     */
    private int currentPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Building runs only once per fragment instance, so the widgets, dialogs and banner query
        // survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index_module, container, false);
            loadingDialog = new LoadingDialog2(getActivity(), getString(R.string.xlistview_header_hint_loading));
            installDialog = new InstallPromptDialog(getActivity());
            // A quarter-ish of the screen height: a 1920-pixel display gives 1920 / 4.2 = 457.14,
            // truncated to 457.
            final int height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() / 4.2);
            adapter = new BannerAdapter(getActivity(), height);
            titleBar = (XTitleBar)rootView.findViewById(R.id.index_module_navigation_bar);
            titleBar.setMidddleText(getResources().getString(R.string.text_index_module));
            indicatorContainer = (LinearLayout) rootView.findViewById(R.id.focus_indicator_container);
            banner = (GalleryBanner) rootView.findViewById(R.id.index_gallery_banner);
            banner.setMinimumHeight(height);
            banner.setOnItemClickListener(this);
            banner.setOnItemSelectedListener(this);
            webView = (XProgressWebView) rootView.findViewById(R.id.index_progresswebview);
            webView.setWebLoadFinishListener(this);
            // Because it sits inside the build branch, this query is sent only when the root view
            // is first created.
            requester.query("http://203.0.113.10:86/restful/Query.aspx?entityname=new_guanggaowei&orderby=new_paixu+asc");
        }
        // A cached view may still sit in the previous container, and adding a view that already
        // has a parent throws, so it is removed first.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public final void onChildAttached(XFragment xFragment) {

    }

    @Override
    public final boolean isReady() {
        return false;
    }

    /**
     * 添加一个焦点指示点，第一个默认选中
     */
    static void addFocusIndicator(FragmentIndexModule module, int index) {
        ImageView indicator = new ImageView(module.getActivity());
        // The id equals the index, matching the child position onItemSelected uses when dots are
        // added in order.
        indicator.setId(index);
        indicator.setPadding(5, 5, 5, 5);
        indicator.setImageResource(R.drawable.banner_focus);
        if (index == 0) {
            indicator.setEnabled(true);
        } else {
            indicator.setEnabled(false);
        }
        module.indicatorContainer.addView(indicator);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Gallery positions are folded onto the banner list, so with 2 banners position 5 maps to
        // dot 1. The list must be non-empty, or the modulo divides by zero.
        position = position % banners.size();
        indicatorContainer.getChildAt(position).setEnabled(true);
        // Skipped on the first selection, when no dot has been recorded yet.
        if (currentPosition >= 0)
            indicatorContainer.getChildAt(currentPosition).setEnabled(false);
        currentPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopGallery();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation stops in onStop and restarts here, so it runs only while the fragment is
        // visible.
        banner.playGallery();
        if (webView != null)
            webView.loadUrl (url);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.setIsGotoNewActivity(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both tags are read through toString, so every banner view must carry title and web_url
        // tags. The external branch needs both the title literal and the substring in the URL; all
        // other clicks open ActivityWebContent.
        if ("活动".equals(view.getTag(R.id.title).toString()) && view.getTag(R.id.web_url).toString().indexOf("qiyi")!=-1){
            // When the package is absent, only the install prompt is shown and no intent is sent.
            if (!DeviceUtil.isAppInstalled(getActivity(),  "com.qiyi.video")){
                installDialog.showPrompt();
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("qiyimobile://self/res.made?cid=1&aid=199746&tvid=234044&vid=4da0bb4f80fd458ea17533f6f65ffb1f&identifier=qymobile&to=1&from_type=27&from_sub_type=114&other=#Intent;scheme=qiyimobile;action=android.intent.action.qiyivideo.player;package=com.qiyi.video;end")));
        }else{
            Intent intent = new Intent(getActivity(), ActivityWebContent.class);
            // These keys match the extras ActivityWebContent.initWidget reads.
            intent.putExtra("webUrl", view.getTag(R.id.web_url).toString());
            intent.putExtra("title", view.getTag(R.id.title).toString());
            startActivity(intent);
        }
    }

    @Override
    public void LoadFinish() {
        // Set when a page finishes loading and cleared again in onPause.
        webView.setIsGotoNewActivity(true);
    }
}
