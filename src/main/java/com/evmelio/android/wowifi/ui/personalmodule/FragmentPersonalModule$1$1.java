/*
 * Clear-cache confirm handler: removes the stored "user_history" preference, deletes the cache
 * directory, rebuilds the fragment's menu rows, refreshes the list and closes the shared dialog
 * before showing a short toast.
 */
package com.evmelio.android.wowifi.ui.personalmodule;

import android.view.View;
import android.widget.Toast;

import com.evmelio.android.wowifi.util.FileUtil;
import com.evmelio.android.wowifi.util.PathConfig;
import com.evmelio.android.wowifi.util.PrefUtil;

class FragmentPersonalModule$1$1
  implements View.OnClickListener
{
  final PersonalItemClickListener listener;

  FragmentPersonalModule$1$1(PersonalItemClickListener itemClickListener)
  {
    this.listener = itemClickListener;
  }

  public void onClick(View view)
  {
    PrefUtil.remove(this.listener.fragment.getActivity(), "user_history");
    FileUtil.deleteDirectory(PathConfig.CACHE_PATH);
    // Runs after the deletion so the clear-cache row measures the emptied folder;
    // notifyDataSetChanged then redraws that row.
    this.listener.fragment.buildMenuItems();
    this.listener.fragment.adapter.notifyDataSetChanged();
    this.listener.fragment.dialog.dismiss();
    Toast.makeText(this.listener.fragment.getActivity(), "缓存清除成功", 0).show();
  }
}
