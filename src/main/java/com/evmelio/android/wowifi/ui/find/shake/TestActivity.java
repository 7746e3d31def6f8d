/*
 * Shake screen. onCreate binds the views and hides the divider lines, result panel and loading
 * area. It then sets up the HTTP client with the activity as its listener and starts sound loading
 * and shake detection. A shake makes ActivityShakeListener send the rule request and start the
 * split-image animation, whose listeners post codes 100 to 104 to ShakeHandler, which calls back
 * into the package-private methods here. The detector is registered in onResume and removed in
 * onPause and onStop; visitSuccess stores the rule name from a successful response in a static
 * field.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit.VisitListener;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity implements VisitListener {

    /**
     * ShakeHandler switches on these codes; ShowResultListener posts 102 as a literal, so changing
     * MSG_OPEN_DOORS breaks that link.
     */
    public static final int MSG_START_SHAKE = 100;
    public static final int MSG_HIDE_RESULT = 101;
    public static final int MSG_OPEN_DOORS = 102;
    public static final int MSG_SHOW_MATCH = 103;
    public static final int MSG_SHOW_RESULT = 104;

    private RelativeLayout shakeUpLayout, shakeDownLayout;
    private LinearLayout shakeUpLine, shakeDownLine;
    private RelativeLayout resultLayout;
    private ImageView resultImage;
    /**
     * Set to this in onCreate; ActivityShakeListener and DelayedExitTask read it, and it is null
     * before onCreate runs.
     */
    public Context activityContext;
    private TextView resultNameText, resultValueText;
    private LinearLayout loadingLayout;
    private TextView hintText;
    private XTitleBar titleBar;
    public DefaultDialog loadingDialog;
    public BaseNewHttpVisit httpClient;

    /**
     * Cleared by the first shake so that shakeThread is started only once.
     */
    boolean firstRun = true;

    ShakeDetector shakeDetector = null;

    /**
     * Field initialisers run before onCreate, so the listener, handler and exit thread exist
     * before any view is bound.
     */
    ShakeDetector.OnShakeListener shakeListener = new ActivityShakeListener(this);
    private Handler handler = new ShakeHandler(this);
    Thread shakeThread = new Thread(new DelayedExitTask(this));

    /**
     * Static, so the value outlives this activity instance; visitSuccess writes it.
     */
    public static String ruleName;
    public static String cachedMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_root);

        activityContext = this;

        // Keeps the screen on while the user waits to shake.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        shakeUpLayout = (RelativeLayout)findViewById(R.id.shakeImgUp);
        shakeDownLayout = (RelativeLayout)findViewById(R.id.shakeImgDown);
        shakeUpLine = (LinearLayout)findViewById(R.id.shakeImgUp_line);
        shakeDownLine = (LinearLayout)findViewById(R.id.shakeImgDown_line);
        loadingLayout = (LinearLayout)findViewById(R.id.shake_loading);
        resultLayout = (RelativeLayout)findViewById(R.id.shake_result_layout);
        resultImage = (ImageView)findViewById(R.id.shake_result_img);
        resultNameText = (TextView)findViewById(R.id.shake_result_txt_name);
        resultValueText = (TextView)findViewById(R.id.shake_result_txt_value);
        hintText = (TextView) findViewById(R.id.textview1);
        // The result panel is made INVISIBLE and so keeps its layout space, while the lines and
        // loading area are GONE.
        setShakeLinesVisible(false);
        setResultVisible(false);
        setLoadingVisible(false);
        // Must exist before the first shake, because ActivityShakeListener sends its request
        // through httpClient.
        httpClient = new BaseNewHttpVisit(this);
        httpClient.setVisitListener(this);
        /* 初始化顶部导航条*/
        titleBar = (XTitleBar)findViewById(R.id.personal_module_feedback_navigation_shake_bar);
        titleBar.setMidddleText(getResources().getString(R.string.personal_center_list_item_setting_shake));
        titleBar.createActivityBackImageView(this);


        // The detector registers in its own constructor and again in onResume.
        startShakeDetection();


    }

    private void startShakeDetection() {
        // init releases any earlier SoundPool, so a new instance of this screen reloads the sounds
        // from scratch.
        SoundManager.getInstance().init(this);

        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(shakeListener);
    }


    final void showMatchResult() {
        if (this != null) {
            try {
                showResult(true);
            } catch (NullPointerException e) {}
        }
    }

    final void showResult(boolean isMatch) {
        // Hides the loading area, plays the sound for the outcome, then slides the result panel
        // in.
        setLoadingVisible(false);
        if(isMatch) {
            SoundManager.getInstance().playMatchSound();
        } else {
            SoundManager.getInstance().playNoMatchSound();
        }

        animateResultIn();
    }
    final void startShakeAnimation() {
        // Only the upper half's animation has listeners, so the handler messages come from it
        // alone.
        shakeUpLayout.startAnimation(ShakeAnimator.getInstance().createShakeUpAnimation(handler));
        shakeDownLayout.startAnimation(ShakeAnimator.getInstance().createShakeDownAnimation());

        // A result still on screen from an earlier shake slides out while the halves move.
        if(resultLayout.getVisibility() == View.VISIBLE) {
            animateResultOut();
        }
    }

    public void animateResultIn() {
        // Made visible before the animation starts so the slide-in can be seen.
        setResultVisible(true);
        resultLayout.startAnimation(ShakeAnimator.getInstance().createResultInAnimation(handler));
    }

    public void animateResultOut() {
        resultLayout.startAnimation(ShakeAnimator.getInstance().createResultOutAnimation(handler));
    }
    final void setShakeLinesVisible(boolean isVisible) {
        if (this != null) {

            try {
                if(isVisible) {
                    shakeUpLine.setVisibility(View.VISIBLE);
                    shakeDownLine.setVisibility(View.VISIBLE);


                } else {
                    shakeUpLine.setVisibility(View.GONE);
                    shakeDownLine.setVisibility(View.GONE);

                }
            } catch (NullPointerException e) {}
        }
    }

    final void setResultVisible(boolean isVisible) {
        if (this != null) {
            if(isVisible) {
                resultLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the panel keeps its size and the VISIBLE check in
                // startShakeAnimation can tell shown from hidden.
                resultLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setLoadingVisible(boolean isVisible) {
        if (this != null) {
            if(isVisible) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; register fetches the sensor service again before registering.
        shakeDetector.register();
    }

    @Override
    public void onPause() {
        // Stops sensor events while the screen is paused; onStop removes the listener again, which
        // does not depend on it still being registered.
        shakeDetector.unregister();
        super.onPause();
    }

    @Override
    public void onStop() {
        shakeDetector.unregister();
        super.onStop();
    }

    @Override
    public void visitSuccess(String currentRequestUrl, int... requestCodes) {
        try {
            // At least one request code must be passed; an empty array throws here, and that
            // exception is not caught.
            switch (requestCodes[0]) {

                case 0:

                    JSONObject jObject  = new JSONObject(currentRequestUrl);
                    String error = jObject.getString("error");
                    if ("0".equals(error)) {

                        JSONObject res = jObject.getJSONObject("res");
                        ruleName = res.getString("compaignRuleName");
                    } else {
                        String msg = jObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                        }
                    }


                    break;
                default:

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void visitStart(int... requestCode) {

    }

    @Override
    public void visitFinish(int... requestCode) {

    }

    @Override
    public void visitError(int... requestCode) {

    }

    @Override
    public void visitCannel(int... requestCode) {

    }
}
