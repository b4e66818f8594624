package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.ralteria.Fragments.FavoriteFragment;
import com.ralteria.Fragments.NewEmergencyFragment;
import com.ralteria.Fragments.SearchFragment;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    @Test
    public void offlineLaunchOpensTheMainScreenWithItsThreePages() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        MYSearchMenuDrawerActivity main = AppRun.follow(splash);

        ViewPager pager = (ViewPager) main.findViewById(R.id.mainpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof SearchFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof NewEmergencyFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof FavoriteFragment);
    }
}
