package com.evmelio.android.wowifi.util.appupdate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.my.setting.ActivitySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The update check of the settings screen ("检查更新"). */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    @Test
    public void withoutTheUpdateServerTheCheckSaysTheServerIsBusy() throws Exception {
        TestSupport.device();
        Activity setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        ShadowToast.reset();
        setting.findViewById(R.id.ll_setting_update).performClick();
        TestSupport.await(() -> TestSupport.toast() != null);
        assertEquals("服务器繁忙，请稍后再试", TestSupport.toast());
    }
}
