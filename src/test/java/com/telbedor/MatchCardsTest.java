/*
 * Checks the match card stack against the server's dating list. userNearby logs a fresh user in at
 * the server, sets its location just north of LAT and LNG and answers every question with one
 * option, so users made this way see each other and the device placed by placeDevice. Tests sign
 * one of them in, wait for the cards and press like or dislike; cardOf dislikes cards until a
 * chosen user's card is on top. LikeAndMatchTest reuses userNearby, placeDevice, idleFor and text.
 * Cases cover the card order and empty end, a refused like, the profile panel and GPS off.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbedor.constants.CommonUtility;
import com.telbedor.fragments.QuestionsFragment;
import com.telbedor.fragments.UserMatchFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 6: the match cards. */
public class MatchCardsTest extends AppTestCase {

    // Philadelphia: a seeded user lives there, far enough from the others in the seed.
    static final double LAT = 39.9526;
    static final double LNG = -75.1652;

    static void placeDevice(boolean gpsOn) {
        placeDevice(LAT, LNG, gpsOn);
    }

    /** A fresh user at the device's place who answered every question with option n. */
    static String userNearby(String id, String name, int n) throws Exception {
        String token = serverLogin(id, name, "female");
        // The location array is latitude then longitude; 0.01 degrees of latitude is about 1.1 km
        // north of the device.
        post("UpdateUserLocation", token, new JSONObject().put("location", new JSONArray().put(LAT + 0.01).put(LNG)));
        answerAll(token, n, "About " + name);
        return token;
    }

    static void idleFor(long millis) {
        // Moves the main looper's clock by the given time, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        // The cast assumes the view is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowServerPicksLikeAndDislikeMoveOnThenNoMoreUsers() throws Exception {
        String me = newUserId();
        String myToken = userNearby(me, "Mo Matcher", 1);
        String liked = newUserId();
        String likedToken = userNearby(liked, "Lia Liked", 1);
        String disliked = newUserId();
        String dislikedToken = userNearby(disliked, "Dee Disliked", 2);
        placeDevice(true);

        MainActivity_ activity = openMain(signIn(me, "Mo Matcher", "male"));
        UserMatchFragment fragment = (UserMatchFragment) topFragment(activity);
        waitFor("the cards", () -> fragment.cardStack.getChildCount() > 0);
        // The location the app stored is the device's LAT, not the server location userNearby set.
        assertEquals(LAT, CommonUtility.getUpdatedUserLocation(activity).getLat(), 1e-9);

        // The loop below assumes the cards appear in this list's order, card 0 being the i-th
        // pick.
        JSONArray picked = post("getDatingList", CommonUtility.getFacebookToken(activity), new JSONObject()).getJSONArray("data");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < picked.length(); i++) {
            ids.add(picked.getJSONObject(i).getString("userID"));
        }
        // The list must hold the seeded user "1005" besides the two fresh users.
        assertTrue(ids.contains("1005") && ids.contains(liked) && ids.contains(disliked));

        for (int i = 0; i < picked.length(); i++) {
            JSONObject user = picked.getJSONObject(i);
            View card = fragment.cardStack.getChildAt(0);
            // The card shows the username's first word, the rating, and the date type with ", "
            // and the age only when the age is non-empty; with an empty age it is just the date
            // type, such as "Coffee".
            assertEquals(user.getString("username").split(" ")[0], text(card, R.id.name_textview));
            assertEquals(user.getString("rating"), text(card, R.id.star_textview));
            String age = user.getString("age");
            assertEquals(user.getString("dateType") + (age.isEmpty() ? "" : ", " + age), text(card, R.id.datetype_textview));
            // Only the chosen user gets a like; every other card is disliked.
            int button = user.getString("userID").equals(liked) ? R.id.like_imageview : R.id.dislike_imageview;
            final int next = i + 1;
            activity.findViewById(button).performClick();
            // The last card leads to the no-more-users text instead of a next position.
            waitFor("the next card", () -> fragment.getCurrentVisiblePosition() == next
                    || activity.findViewById(R.id.noMoreUsersTextview).getVisibility() == View.VISIBLE);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noMoreUsersTextview).getVisibility());
        assertEquals(View.GONE, fragment.cardStack.getVisibility());

        // Once every card is acted on, the server's list is empty.
        assertEquals(0, post("getDatingList", CommonUtility.getFacebookToken(activity), new JSONObject()).getJSONArray("data").length());
        JSONObject back = new JSONObject().put("userID", me).put("type", "1");
        // A like back makes a match only with the user Mo liked, not the one disliked.
        assertTrue(post("addLikes", likedToken, back).getBoolean("isMatched"));
        assertFalse(post("addLikes", dislikedToken, back).getBoolean("isMatched"));
    }

    /** Waits for the cards and dislikes the ones before the card of the given user. */
    static UserMatchFragment cardOf(MainActivity_ activity, String userID) {
        UserMatchFragment fragment = (UserMatchFragment) topFragment(activity);
        waitFor("the cards", () -> fragment.cardStack.getChildCount() > 0);
        // If the user never comes up, the loop ends only when waitFor times out.
        while (!userID.equals(fragment.getCurrentVisibleUserId())) {
            final int next = fragment.getCurrentVisiblePosition() + 1;
            activity.findViewById(R.id.dislike_imageview).performClick();
            waitFor("the next card", () -> fragment.getCurrentVisiblePosition() == next);
        }
        return fragment;
    }

    @Test
    public void likeRefusedByServerShowsDialogAndKeepsCard() throws Exception {
        String me = newUserId();
        userNearby(me, "Fay Failed", 1);
        String other = newUserId();
        String otherToken = userNearby(other, "Bob Blocker", 1);
        placeDevice(true);
        MainActivity_ activity = openMain(signIn(me, "Fay Failed", "male"));
        UserMatchFragment fragment = cardOf(activity, other);
        // Bob blocks Fay after the card shows, so the server refuses the like that follows.
        post("blockUser", otherToken, new JSONObject().put("userID", me));
        activity.findViewById(R.id.like_imageview).performClick();
        waitFor("the refusal", () -> appDialogText() != null);
        assertEquals("Failed to send like request to user.", appDialogText());
        // After the refusal the like button is enabled again and Bob's card stays on top.
        assertTrue(activity.findViewById(R.id.like_imageview).isEnabled());
        assertEquals(other, fragment.getCurrentVisibleUserId());
    }

    @Test
    public void tappingCardShowsProfileWithAnsweredQuestionsAndTapClosesIt() throws Exception {
        String me = newUserId();
        userNearby(me, "Pat Profile", 3);
        String other = newUserId();
        userNearby(other, "Olga Other", 4);
        placeDevice(true);

        MainActivity_ activity = openMain(signIn(me, "Pat Profile", "male"));
        UserMatchFragment fragment = cardOf(activity, other);
        fragment.cardStack.getChildAt(0).performClick();
        waitFor("the profile", () -> "Olga Other".equals(text(activity.findViewById(R.id.user_details_layout), R.id.username)));
        // idleFor 250 lets the panel's opening run before its visibility is checked.
        idleFor(250);
        assertEquals(View.VISIBLE, fragment.userDetailsLayout.getVisibility());
        assertEquals("Coffee", text(fragment.userDetailsLayout, R.id.date_type_textview));
        assertEquals("About Olga Other", text(fragment.userDetailsLayout, R.id.about_textview));
        ViewPager pager = activity.findViewById(R.id.questions_pager);
        assertEquals(5, pager.getAdapter().getCount());
        View page = ((ViewGroup) pager).getChildAt(0);
        // Olga answered option 4 everywhere, so option d's icon shows and option a's stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.option_d_imageview).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.option_a_imageview).getVisibility());

        fragment.userDetailsLayout.performClick();
        idleFor(300);
        assertEquals(View.GONE, fragment.userDetailsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipeLayout).getVisibility());
        assertEquals(other, fragment.getCurrentVisibleUserId());

        // Closed again and left at once: the screen goes before the panel's swap is due.
        fragment.cardStack.getChildAt(0).performClick();
        // The panel is reopened and its profile request settled, so the close and leave that
        // follow race only the panel's swap.
        settleRequests();
        idleFor(250);
        fragment.userDetailsLayout.performClick();
        activity.findViewById(R.id.profile_icon).performClick();
        idleFor(300);
        assertTrue(topFragment(activity) instanceof QuestionsFragment);
    }

    @Test
    public void gpsOffShowsSettingsAlertAndFetchesNothing() throws Exception {
        String me = newUserId();
        userNearby(me, "Gil Gpsoff", 1);
        placeDevice(false);
        MainActivity_ activity = openMain(signIn(me, "Gil Gpsoff", "male"));
        UserMatchFragment fragment = (UserMatchFragment) topFragment(activity);
        // GPS off shows the settings alert as soon as main opens.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(alert).getMessage().toString());
        waitFor("any request in flight", () -> true);
        // With GPS off no location is stored and no card loads.
        assertNull(CommonUtility.getUpdatedUserLocation(activity));
        assertEquals(0, fragment.cardStack.getChildCount());
    }
}
