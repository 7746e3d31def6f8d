/*
 * Turns numbered authentication-progress messages into UI state on an ActivityAuthProcess. Each
 * message code picks the index passed to stepsView.d, shows or hides the account and portal result
 * sections, and sets result texts, button labels and click actions. Codes 0–2 use index 0, codes
 * 3–10 index 1 and codes 11–14 index 2. It writes the activity's package-visible views and its
 * statusMessage field directly, so it must run on the thread that owns those views. Codes 1, 11,
 * 12 and 14 need a non-null msg.obj, whose string form is displayed.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evmelio.android.wowifi.ui.main.BaseApplication;

/**
 * Used as a Handler.Callback, so the Handler it is attached to decides which thread handleMessage
 * runs on.
 */
class AuthStatusHandler implements Handler.Callback {
    final ActivityAuthProcess activity;

    AuthStatusHandler(ActivityAuthProcess activity) {
        this.activity = activity;
    }



    @Override
    public boolean handleMessage(Message msg) {
        // Codes outside 0–14 fall to default and leave the screen untouched.
        switch (msg.what) {
            // Code 0 uses index 0 and hides both result sections, without touching any text or
            // statusMessage.
            case 0:
                activity.stepsView.d(0).a();
                activity.getAccountLayout.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;
            case 1:
                activity.stepsView.d(0).a();
                activity.getAccountButton.setVisibility(View.VISIBLE);
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                // msg.obj carries the failure text shown under the account section. statusMessage
                // gets a no-network message and keeps it until code 3 or 13 overwrites it.
                activity.getAccountResult.setText(msg.obj.toString());
                activity.statusMessage = "网络不通！";
                break;
            // Code 2 marks the account stage passed and hides its button, still at index 0.
            case 2:
                activity.stepsView.d(0).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;
            case 3:
                activity.stepsView.d(1).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                // Among codes 3–10, only code 3 also sets statusMessage, to a
                // wrong-or-expired-password message. Otherwise codes 3–10 produce exactly the same
                // screen.
                activity.statusMessage = "密码错误或失效！";
                activity.portalAuthLayout.setVisibility(View.GONE);

                break;
            case 4:
                activity.stepsView.d(1).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;
            case 5:
                activity.stepsView.d(1).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;
            case 6:
                activity.stepsView.d(1).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;
            case 7:
                activity.stepsView.d(1).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;
            case 8:
                activity.stepsView.d(1).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;

            case 9:
                activity.stepsView.d(1).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;

            case 10:
                activity.stepsView.d(1).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthLayout.setVisibility(View.GONE);
                break;

            // Code 11 opens the portal section with the failure text from msg.obj and turns the
            // portal button into a contact-support action.
            case 11:
                activity.stepsView.d(2).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.portalAuthLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthResult.setText(msg.obj.toString());
                activity.portalAuthButton.setVisibility(View.VISIBLE);
                activity.portalAuthButton.setText("请联系客服");
                activity.portalAuthButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still has to place the call.
                        Intent serverCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        serverCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(serverCall);
                    }
                });
                break;

            // Code 12 offers a retry instead: the click handler stores auth type 1 on the
            // application object and then finishes this activity.
            case 12:
                // 重新认证
                activity.stepsView.d(2).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.portalAuthLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthResult.setText(msg.obj.toString());
                activity.portalAuthButton.setVisibility(View.VISIBLE);
                activity.portalAuthButton.setText("重新认证");
                activity.portalAuthButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重新认证
                        ((BaseApplication) activity.getApplication()).setWowifiAuthType(1);
                        // The auth type lives on the application object, which outlives this
                        // activity, and is set before the activity closes.
                        activity.finish();
                    }
                });
                break;

            // Code 13 is the only full success. Both sections show pass, the portal button is
            // hidden, and statusMessage becomes the success message before
            // currentActivityForSimple is called with the portal result view.
            case 13:
                activity.stepsView.d(2).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.portalAuthLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthResult.setText("通过");
                activity.statusMessage = "认证成功！";
                activity.portalAuthButton.setVisibility(View.GONE);
                activity.currentActivityForSimple(activity.portalAuthResult);
                break;
            case 14:
                //平台欠费
                activity.stepsView.d(2).a();
                activity.getAccountLayout.setVisibility(View.VISIBLE);
                activity.portalAuthLayout.setVisibility(View.VISIBLE);
                activity.getAccountResult.setText("通过");
                activity.getAccountButton.setVisibility(View.GONE);
                activity.portalAuthResult.setText(msg.obj.toString());
                activity.portalAuthButton.setVisibility(View.VISIBLE);
                activity.portalAuthButton.setText("去充值");
                // The recharge listener receives this handler, and through its activity field it
                // can reach the screen.
                activity.portalAuthButton.setOnClickListener(new AuthRechargeListener(this));
                break;
            default:
                break;
        }
        // Returning false lets the owning Handler also run its own handleMessage for the same
        // message after this callback.
        return false;
    }
}
