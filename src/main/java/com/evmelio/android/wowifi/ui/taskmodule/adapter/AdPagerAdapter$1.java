/*
 * Click handler for one ad page: it maps the stored position through getRealPosition, takes the
 * URL at that index in urlList, and opens ActivityWebContent with it under "webUrl" and a fixed
 * title.
 */
package com.evmelio.android.wowifi.ui.taskmodule.adapter;

import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.ui.indexmodule.ActivityWebContent;

class AdPagerAdapter$1
  implements View.OnClickListener
{
  final AdPagerAdapter adapter;
  private final int position;

  AdPagerAdapter$1(AdPagerAdapter pagerAdapter, int position)
  {
    this.adapter = pagerAdapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    String url = (String)this.adapter.urlList.get(this.adapter.getRealPosition(this.position));
    this.adapter.adList.get(this.adapter.getRealPosition(this.position));
    Intent intent = new Intent(this.adapter.context, ActivityWebContent.class);
    intent.putExtra("webUrl", url);
    intent.putExtra("title", "广告");
    this.adapter.context.startActivity(intent);
  }
}
