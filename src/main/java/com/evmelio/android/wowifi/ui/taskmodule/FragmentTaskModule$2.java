/*
 * Click handler for the login prompt's confirm button: closes the fragment's current login dialog,
 * then opens ActivityLogin from the fragment's host activity.
 */
package com.evmelio.android.wowifi.ui.taskmodule;

import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.ui.personalmodule.ActivityLogin;

class FragmentTaskModule$2
  implements View.OnClickListener
{
  final FragmentTaskModule fragment;

  FragmentTaskModule$2(FragmentTaskModule module)
  {
    this.fragment = module;
  }

  @Override
  public void onClick(View view)
  {
    // Acts on whichever dialog showLoginDialog stored most recently.
    this.fragment.loginDialog.dismiss();
    Intent intent = new Intent(this.fragment.getActivity(), ActivityLogin.class);
    this.fragment.startActivity(intent);
  }
}
