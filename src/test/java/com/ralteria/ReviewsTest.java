/*
 * Checks the Reviews tab of a place's detail screen against the test server: posting a rating with
 * a review, refusing a second review from the same user, signing in from the tab's prompt and then
 * rating, and listing reviews with their text unchanged. Each test goes from the main screen,
 * optionally signed in, through a search and a tap on a result row to the detail screen, and opens
 * the Reviews tab before reading its fragment. The server field lets tests read back what the app
 * posted, and most checks wait on the review list's adapter because it is filled asynchronously.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralteria.activity.InfoDetailActivity;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.SearchInfoListActivity;
import com.ralteria.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.DirectoryServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    /**
     * Set before each test; reviewsOf gives the reviews stored for a place id, and index 0 is read
     * as the one just posted.
     */
    private DirectoryServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @Test
    public void signedInRatingPostsAReviewAndReloadsTheList() throws Exception {
        InfoDetailActivity detail = reviewsTab(results("9822000001", "hospital"), 0).get(); // City Care Hospital
        final ListView reviews = (ListView) view(detail, R.id.listView1);
        // The adapter is null until the first reply arrives, so both conditions are needed; one
        // review is this place's starting state.
        AppRun.await(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 1);
        assertEquals("Sneha Patil", text(reviews, R.id.nameTextView));
        assertEquals(4.0f, ((RatingBar) detail.findViewById(R.id.ratingBar1)).getRating(), 0);

        // The rating bar is shown to a signed-in user only, as the signed-out test checks.
        RatingBar rate = (RatingBar) view(detail, R.id.fragmentRatingBar);
        assertEquals(View.VISIBLE, rate.getVisibility());
        // Setting the rating from code is enough to open the review form, which becomes the latest
        // dialog.
        rate.setRating(2);
        Dialog form = ShadowDialog.getLatestDialog();
        // The form is headed with the signed-in user's name.
        assertEquals("Review by Rahul Deshmukh", ((TextView) form.findViewById(R.id.nameTextView)).getText().toString());
        ((EditText) form.findViewById(R.id.titleEt)).setText("A+ care");
        ((EditText) form.findViewById(R.id.descriptionEt)).setText("Seen in 10 minutes");
        form.findViewById(R.id.submitButton).performClick();

        // Submitting posts to the server and reloads the list; the wait ends once the new review
        // makes it two.
        AppRun.await(() -> reviews.getAdapter().getCount() == 2);
        // User id 1 is the account signed in here, and the stored rating is the 2 set above.
        assertEquals("1", server.reviewsOf("5").get(0).userId());
        assertEquals(2, server.reviewsOf("5").get(0).rating());
        // Row 0 now holds the new review, so the newest is listed first.
        assertEquals("Rahul Deshmukh", text(reviews, R.id.nameTextView));
        assertEquals("A+ care", text(reviews, R.id.reviewTitleTextView));
        assertEquals("Seen in 10 minutes", text(reviews, R.id.reviewDetailTextView));
        // The overall rating goes from 4.0 to 3.0, which matches the mean of the earlier 4 and the
        // new 2.
        assertEquals(3.0f, ((RatingBar) detail.findViewById(R.id.ratingBar1)).getRating(), 0);
        // After posting, the bar is disabled so the same user cannot rate again.
        assertFalse(rate.isEnabled());
    }

    @Test
    public void aSecondReviewIsRefused() throws Exception {
        // This phone signs in as the user who already reviewed the place.
        SearchInfoListActivity results = results("9820000004", "hospital");
        ListView rows = (ListView) results.findViewById(R.id.listView1);
        rows.performItemClick(FavouritesTest.row(rows, 0), 0, 0); // City Care Hospital, reviewed by Sneha
        // Built without setup() and without opening the Reviews tab, so the bar is used before the
        // review list has loaded.
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class,
                shadowOf(results).getNextStartedActivity()).create().start().resume().get();
        final RatingBar rate = (RatingBar) view(detail, R.id.fragmentRatingBar);

        rate.setRating(1); // before her review list has arrived
        // The refusal is shown at once, without waiting for the list.
        assertEquals("Review already added", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppRun.await(() -> !rate.isEnabled());
        // Once disabled, the bar shows 4.0, the user's earlier rating, not the 1 just set.
        assertEquals(4.0f, rate.getRating(), 0);
    }

    @Test
    public void signedOutLoginPromptSignsInAndTheUserRatesOnTheSameTab() throws Exception {
        ActivityController<InfoDetailActivity> controller = reviewsTab(results(null, "hotel"), 1); // Kothrud Guest House
        InfoDetailActivity detail = controller.get();
        final ListView reviews = (ListView) view(detail, R.id.listView1);
        AppRun.await(() -> reviews.getAdapter() != null);
        final RatingBar rate = (RatingBar) view(detail, R.id.fragmentRatingBar);
        // Signed out, the bar is hidden rather than merely disabled.
        assertEquals(View.GONE, rate.getVisibility());

        view(detail, R.id.loginButton).performClick();
        // AppRun.await is given SignInTest.showing and returns the prompt dialog once it is shown,
        // so its positive button can be clicked.
        AppRun.await(() -> SignInTest.showing("Please login for giving reviews and ratings "))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click, which starts the sign-in screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent signInIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), signInIntent.getComponent().getClassName());
        // The detail screen is paused and stopped as when another screen covers it, then the
        // sign-in screen is run and verified.
        controller.pause().stop();
        SignInTest.verify((UserInfoActivity) AppRun.start(signInIntent), "9822000001", "User Already created and verified", null);
        // Restarting and resuming brings the same detail activity back; the bar must then turn
        // visible and enabled without rebuilding it.
        controller.restart().resume();

        AppRun.await(() -> rate.getVisibility() == View.VISIBLE && rate.isEnabled());
        rate.setRating(5);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.titleEt)).setText("Homely");
        form.findViewById(R.id.submitButton).performClick();
        AppRun.await(() -> reviews.getAdapter().getCount() == 1);
        // Place 2's stored review comes from user 1, the account just signed in.
        assertEquals("1", server.reviewsOf("2").get(0).userId());
        assertEquals("Homely", text(reviews, R.id.reviewTitleTextView));
    }

    @Test
    public void everyReviewIsListedWithItsTextAsWritten() throws Exception {
        InfoDetailActivity detail = reviewsTab(results(null, "hospital"), 1).get(); // Hadapsar General Hospital
        final ListView reviews = (ListView) view(detail, R.id.listView1);
        AppRun.await(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 2); // one has no stars
        // Row 1 is built straight from the adapter, so it does not depend on which rows are laid
        // out.
        View rated = reviews.getAdapter().getView(1, null, reviews);
        // The accented character must reach the screen unchanged.
        assertEquals("Kind nurses, and a café downstairs.",
                ((TextView) rated.findViewById(R.id.reviewDetailTextView)).getText().toString());
    }

    /** Signs in with the phone unless it is null, then searches from the main screen. */
    private static SearchInfoListActivity results(String phone, String query) throws Exception {
        // mainScreenInPune returns the controller so SignInTest.signIn can act on it before the
        // search.
        ActivityController<MYSearchMenuDrawerActivity> main = FavouritesTest.mainScreenInPune();
        // A null phone leaves the app signed out.
        if (phone != null) {
            SignInTest.signIn(main, phone);
        }
        return FavouritesTest.search(main, query);
    }

    private static ActivityController<InfoDetailActivity> reviewsTab(SearchInfoListActivity results, int row) throws Exception {
        ListView rows = (ListView) results.findViewById(R.id.listView1);
        // Position and id are both the row index; the click starts the detail activity.
        rows.performItemClick(FavouritesTest.row(rows, row), row, row);
        // The started intent feeds a new controller, and setup() runs create, start and resume and
        // makes it visible.
        ActivityController<InfoDetailActivity> detail = Robolectric.buildActivity(InfoDetailActivity.class,
                shadowOf(results).getNextStartedActivity()).setup();
        detail.get().findViewById(R.id.reviewTextView).performClick();
        // The ratings fragment's layout must now be shown, which view() relies on.
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.ratingFragmentLayout).getVisibility());
        return detail;
    }

    /** A view of the Reviews tab's fragment. */
    private static View view(InfoDetailActivity detail, int id) {
        // getView is null until the fragment has a view, so this throws if the fragment was never
        // created.
        return detail.getSupportFragmentManager().findFragmentById(R.id.pagerRatingFragment).getView().findViewById(id);
    }

    private static String text(ListView list, int id) {
        // Reads row 0, which after a post is the newest review.
        return ((TextView) FavouritesTest.row(list, 0).findViewById(id)).getText().toString();
    }
}
