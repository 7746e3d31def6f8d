/*
 * Builds the view animations for the shake screen and links their listeners to the activity's
 * Handler. The upper image set moves up by 80% of its own height over 400 ms. At 800 ms a second
 * translation of 80% downward begins and lasts 280 ms. The lower image set mirrors these moves
 * without listeners. Listeners on the upper set post message codes that ShakeHandler turns into UI
 * steps. The result panel slides in from above and leaves downward.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class ShakeAnimator {

    public static final long DURATION_UP = 400;
    public static final long DURATION_DOWN = 280;
    /**
     * The second move in each set starts 800 ms after the set starts, which leaves a 400 ms pause
     * after the 400 ms first move.
     */
    public static final long START_OFFSET = 800;
    public static final long DURATION_RESULT = 400;

    private static ShakeAnimator instance = null;

    /**
     * Created on the first call and shared afterward; the class has no instance fields, so sharing
     * one object only saves allocations.
     */
    public static ShakeAnimator getInstance() {                                                     //获取动画实例
        if(instance == null) {
            instance = new ShakeAnimator();
        }

        return instance;
    }

    /**
     * The upward move's listener fires when the set starts, and the downward move gets its own
     * listener from createDownListener; both get the same Handler.
     */
    public AnimationSet createShakeUpAnimation(Handler handler) {                                   //创建摇动机的上半部动画
        AnimationSet animationSets = new AnimationSet(true);

        // RELATIVE_TO_SELF with -0.8 is 80% of the view's own height upward; a 200 px tall view
        // moves 160 px.
        TranslateAnimation animationUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.8f);

        animationUp.setDuration(DURATION_UP);
        animationUp.setAnimationListener(createUpListener(handler));

        TranslateAnimation animationDown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.8f);

        animationDown.setDuration(DURATION_DOWN);
        animationDown.setStartOffset(START_OFFSET);                                                    //设置开始到动画的延时时间
        animationDown.setInterpolator(new AccelerateInterpolator(1f));
        animationDown.setAnimationListener(createDownListener(handler));
        animationSets.addAnimation(animationUp);
        animationSets.addAnimation(animationDown);

        return animationSets;
    }

    /**
     * Uses the same timing as the upper set in mirror image, so the two halves part and close
     * together; it has no listeners.
     */
    public AnimationSet createShakeDownAnimation() {                                                 //创建摇动机的下半部动画
        AnimationSet animationSets = new AnimationSet(true);

        TranslateAnimation animationDown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.8f);

        // The first move uses DURATION_UP and the return uses DURATION_DOWN, so the timings match
        // the upper set's parts.
        animationDown.setDuration(DURATION_UP);

        TranslateAnimation animationUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.8f);

        animationUp.setDuration(DURATION_DOWN);
        animationUp.setStartOffset(START_OFFSET);
        animationUp.setInterpolator(new AccelerateInterpolator(1f));
        animationSets.addAnimation(animationDown);
        animationSets.addAnimation(animationUp);

        return animationSets;
    }

    /**
     * Slides the panel from 120% of its own height above its laid-out place down to that place in
     * 400 ms; ResultInListener gets the handler.
     */
    public TranslateAnimation createResultInAnimation(Handler handler) {                             //显示摇一摇结果动画
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1.2f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);

        animation.setDuration(DURATION_RESULT);
        animation.setAnimationListener(new ResultInListener(this, handler));
        return animation;
    }

    /**
     * Moves the panel down by three times its own height over 600 ms, speeding up as it goes;
     * ResultOutListener gets the handler.
     */
    public TranslateAnimation createResultOutAnimation(Handler handler) {                           //移出摇一摇结果动画
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 3f);

        animation.setDuration(600);
        animation.setInterpolator(new AccelerateInterpolator(0.8f));
        animation.setAnimationListener(new ResultOutListener(this, handler));
        return animation;
    }




    /**
     * Returns a ShowResultListener, which posts the code that shows the divider lines when the
     * upward move starts.
     */
    public Animation.AnimationListener createUpListener(Handler handler) {

        return new ShowResultListener(this, handler);
    }

    public Animation.AnimationListener createDownListener(Handler handler) {

        return new ShakeDownListener(this, handler);
    }
}
