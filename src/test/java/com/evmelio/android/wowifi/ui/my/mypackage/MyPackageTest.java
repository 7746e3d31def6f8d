package com.evmelio.android.wowifi.ui.my.mypackage;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.ui.my.recharge.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.mypackage.fragment.MoivePackagrFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My packages: the Wi-Fi and video tabs, each listing the user's packages from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyPackageTest {

    @Test
    public void packagesAreQueriedPerTabAndListed() throws Exception {
        MyPackageActivity a = open(MyPackageActivity.class, new Intent());
        awaitToast(NO_NET);
        click(a, R.id.movie_text);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
        MoivePackagrFragment movies = (MoivePackagrFragment) a.getSupportFragmentManager().getFragments().get(1);
        ListView list = movies.getView().findViewById(R.id.kami_text_order_xlistview_package);
        movies.visitSuccess(json("{'error':'0','res':[{'offerName':'视频月卡','createDate':'','expDate':'2017-06-01 00:00:00',"
                + "'status':'1','price':'1000'}]}"), 0);
        assertEquals("视频月卡\n￥10.0\n截止日期   2017-06-01\n", rows(list));
        movies.visitSuccess(json("{'error':'1','msg':'用户不存在'}"), 0);
        assertEquals("用户不存在", toast());
    }
}
