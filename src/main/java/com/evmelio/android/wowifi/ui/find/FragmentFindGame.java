/*
 * Shows the hot-games sub-page. Its layout is inflated and wired once, then reused on later
 * onCreateView calls. initViews sets the title bar text and back arrow, and attaches
 * LoveGameClickListener and Game360ClickListener, each holding this fragment so it can start
 * activities. The fragment reports itself as never ready and ignores registered fragments.
 */
package com.evmelio.android.wowifi.ui.find;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.XFragment;
import com.evmelio.android.wowifi.widget.XTitleBar;

/**
 * 热门游戏
 *
 */
public class FragmentFindGame extends XFragment {
    private View rootView;
    private XTitleBar titleBar;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView loveGameButton;
    private TextView game360Button;

    public FragmentFindGame() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("WoWifi", "FragmentRecommendGame OnCreateView().");
        // Caching rootView means initViews runs only for the first inflation; later calls return
        // the same view with its listeners.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_find_game, container, false);
            this.initViews();
        }
        return this.rootView;
    }

    protected void initViews() {
        this.titleBar = (XTitleBar) this.rootView.findViewById(R.id.recommend_game_navigation_bar);
        this.titleBar.setMidddleText(this.getString(R.string.text_recommend_module));
        // The back arrow is created for a fragment, not an activity, with this fragment passed in.
        this.titleBar.createFragmentBackImageView(this);

        this.loveGameButton = (TextView) this.rootView.findViewById(R.id.recommend_game_btn_love_game);
        this.loveGameButton.setOnClickListener(new LoveGameClickListener(this));
        this.game360Button = (TextView) this.rootView.findViewById(R.id.recommend_game_btn_360);
        this.game360Button.setOnClickListener(new Game360ClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.g.a("RecommendBank");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b("RecommendBank");
    }

    @Override
    public void registerFragment(XFragment fragment) {

    }

    @Override
    public boolean isReady() {
        // Always false, whatever the state of the views.
        return false;
    }
}
