/*
 * Click handler that puts the activity's stored mobile and password under the keys "phone" and
 * "password", then passes them with a fixed URL to the activity's httpClient, along with a
 * LoginResponseCallback built on this listener.
 */
package com.evmelio.android.wowifi.ui.wifimodule;

import android.view.View;

import com.b.a.a.t;

class ActivityAuthProcess$1
  implements View.OnClickListener
{
  final ActivityAuthProcess activity;

  ActivityAuthProcess$1(ActivityAuthProcess process)
  {
    this.activity = process;
  }

  @Override
  public void onClick(View view)
  {
    t params = new t();
    params.b("phone", this.activity.mobile);
    params.b("password", this.activity.password);
    this.activity.httpClient.a("http://203.0.113.20:86/restful/jifei_login.aspx", params, new LoginResponseCallback(this));
  }
}
