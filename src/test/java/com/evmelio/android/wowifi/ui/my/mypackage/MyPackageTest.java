package com.evmelio.android.wowifi.ui.my.mypackage;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.ui.my.recharge.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.evmelio.android.wowifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** My packages: the Wi-Fi and video tabs, each listing the packages the account holds. */
@RunWith(RobolectricTestRunner.class)
public class MyPackageTest {

    @Test
    public void eachTabListsTheAccountsPackagesOfItsKind() throws Exception {
        loginOnFreshDevice(USER, PASSWORD); // the demo account holds a twelve-month Wi-Fi package and no video package
        MyPackageActivity a = open(MyPackageActivity.class, new Intent());
        ListView wifi = packages(a, 0), video = packages(a, 1);
        assertEquals("WiFi包年套餐\n￥240.0\n截止日期   " + LocalDate.now().plusMonths(12).minusDays(1) + "\n", awaitRows(wifi));
        click(a, R.id.movie_text);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
        await(() -> video.getVisibility() == View.GONE);
    }
}
