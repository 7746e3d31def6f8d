/*
 * Click handler attached to FragmentFindGame's love-game button; it keeps the fragment in a final
 * field.
 */
package com.evmelio.android.wowifi.ui.find;

import android.view.View;

class LoveGameClickListener implements View.OnClickListener {
    final FragmentFindGame fragment;

    LoveGameClickListener(FragmentFindGame fragmentfindgame) {
        this.fragment = fragmentfindgame;
    }

    public void onClick(View view) {
    }
}
