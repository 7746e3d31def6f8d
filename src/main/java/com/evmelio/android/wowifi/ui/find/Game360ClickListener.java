/*
 * Click handler for one FragmentFindGame button: opens a fixed external game page in
 * ActivityWebContent, passed as the webUrl extra of the fragment's createIntent result.
 */
package com.evmelio.android.wowifi.ui.find;

import android.view.View;

import com.evmelio.android.wowifi.ui.index.ActivityWebContent;

class Game360ClickListener implements View.OnClickListener {
    final FragmentFindGame fragment;

    Game360ClickListener(FragmentFindGame fragmentfindgame) {
        this.fragment = fragmentfindgame;
    }

    public void onClick(View view) {
        this.fragment.startActivity(this.fragment.createIntent(ActivityWebContent.class).putExtra("webUrl", "http://u.360.cn/?s=qch_np_lm_162693"));
    }
}
