/*
 * Checks the side-drawer items of the main screen and the tutorial they open. setUp launches the
 * app and follows into the main screen. click() presses a drawer item and returns the intent it
 * started without starting it, so each test decides which screens to build. assertFivePages walks
 * every tutorial page and returns their texts, which lets the restore test compare the pages
 * before and after the activity is recreated.
 */
package com.ralteria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.MenuDrawerActivities;
import com.ralteria.activity.MySearchBaseActivity;
import com.ralteria.activity.TestTutorialActivity;
import com.ralteria.activity.TutorialActivity;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MYSearchMenuDrawerActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        // The flag is static, so the value set here also holds for any later test in the same
        // class loader.
        MYSearchMenuDrawerActivity.isLocationUpdated = 1;
        main = AppRun.follow(AppRun.launch());
    }

    @Test
    public void aboutUsContactTermsAndShareStartTheirScreens() throws Exception {
        Intent about = click(R.id.aboutUsLayout);
        assertEquals(MenuDrawerActivities.class.getName(), about.getComponent().getClassName());
        // The about page is started for real to check what its WebView loaded and that the action
        // bar's left image closes it.
        MySearchBaseActivity page = AppRun.start(about);
        assertEquals("http://payment-site.example/#aboutus",
                shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        page.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_left_imageView).performClick();
        assertTrue(page.isFinishing()); // the action bar's back arrow

        Intent mail = click(R.id.contactUslayout);
        // Contact opens an explicit mail composer component with the address in EXTRA_EMAIL.
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertEquals("contact@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent terms = click(R.id.termsConditionlayout);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("http://terms.example/terms-of-use.html"), terms.getData());

        // Share wraps an ACTION_SEND in a chooser; the wrapped intent is in EXTRA_INTENT and its
        // text ends with the app's store id.
        Intent chooser = click(R.id.shareLayout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ralteria"));

        // With checking on, starting an intent no activity resolves throws
        // ActivityNotFoundException; the click has to absorb it, so nothing is recorded and click
        // returns null.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no such mail app here
        assertNull(click(R.id.contactUslayout)); // and the drawer stays
    }

    @Test
    public void theTutorialItemShowsFivePagesWithTheIndicatorAndSkip() throws Exception {
        Intent opened = click(R.id.tutorialLayout);
        assertEquals(TestTutorialActivity.class.getName(), opened.getComponent().getClassName());
        // The controller is kept so the same activity can then be driven through pause, save, stop
        // and destroy.
        ActivityController<TestTutorialActivity> run = Robolectric.buildActivity(TestTutorialActivity.class, opened).setup();
        String[] pages = assertFivePages(run.get());

        // the system kills the app in the background and later restores the tutorial
        Bundle saved = new Bundle();
        // Saving state, destroying, then building a new activity with setup(saved) repeats a
        // process death; the restored fragments must show the same five texts in the same order.
        run.pause().saveInstanceState(saved).stop().destroy();
        Activity tutorial = Robolectric.buildActivity(TestTutorialActivity.class, opened).setup(saved).get();
        assertArrayEquals(pages, assertFivePages(tutorial));
        tutorial.findViewById(R.id.skipButton).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void tutorialActivityStartedDirectlyShowsTheSameFivePages() throws Exception {
        // TutorialActivity has to pass the same page checks as TestTutorialActivity.
        assertFivePages(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class)));
    }

    private Intent click(int drawerItem) {
        main.findViewById(drawerItem).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Gives each page's text. */
    private static String[] assertFivePages(Activity tutorial) {
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorialpager);
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.indicator).getVisibility());
        // The fill colour is only compared with white, so any fill that is not white passes.
        assertNotEquals(Color.WHITE, ((CirclePageIndicator) tutorial.findViewById(R.id.indicator)).getFillColor());
        assertEquals(5, pager.getAdapter().getCount());
        String[] texts = new String[5];
        for (int page = 0; page < 5; page++) {
            // Without smooth scrolling the page switches at once, so the fragment's view is laid
            // out and shown when it is checked.
            pager.setCurrentItem(page, false);
            // For a position it already holds, instantiateItem returns the fragment already added
            // to the pager rather than a new one, so its view can be read.
            View shown = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
            assertTrue(shown.isShown());
            texts[page] = EmergencyTest.text(shown);
        }
        return texts;
    }
}
