/*
 * Click handler that shows a loading dialog, then passes an external site's address and a
 * NetworkCheckCallback for the activity to the activity's httpClient.
 */
package com.evmelio.android.wowifi.ui.wifimodule;

import android.view.View;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

class ActivityAuthProcess$2
  implements View.OnClickListener
{
  final ActivityAuthProcess activity;

  ActivityAuthProcess$2(ActivityAuthProcess process)
  {
    this.activity = process;
  }

  @Override
  public void onClick(View view)
  {
    ActivityAuthProcess owner = this.activity;
    ActivityAuthProcess dialogContext = this.activity;
    String message = this.activity.getResources().getString(R.string.text_auth_progress_wait);
    LoadingDialog2 dialog = new LoadingDialog2(dialogContext, message);
    // The dialog is stored on the activity before showLoading. This lets code that holds the
    // activity, such as the callback built here, reach the same dialog through progressDialog.
    owner.progressDialog = dialog;
    this.activity.progressDialog.showLoading();
    // 访问外网检查网络是否已认证
    this.activity.httpClient.a("http://www.baidu.com", new NetworkCheckCallback(this.activity));
  }
}
