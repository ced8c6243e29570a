/*
 * Covers pushes and notification launches about a user who liked or matched the signed-in user,
 * against the server reached through post. push pauses the choreographer, builds the messaging
 * service and delivers a profilePush payload to it; from then on frames run only as settle moves
 * the looper clock, so tests wait with settle rather than plain waiting. settleCards waits for the
 * match cards first, so a push lands after their requests. listed reads server lists to confirm
 * that a like, dislike or match reached the server. Each test sets up users and likes at the
 * server, places the device, signs in, then pushes or launches and checks the screen.
 */
package com.telbedor;

import static com.telbedor.MatchCardsTest.idleFor;
import static com.telbedor.MatchCardsTest.text;
import static com.telbedor.MatchCardsTest.userNearby;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.telbedor.adapters.CustomMatchedLikePagerAdapter;
import com.telbedor.constants.CommonUtility;
import com.telbedor.fragments.PostMatchUsersFragment;
import com.telbedor.fragments.UserLikeMatchFragment;
import com.telbedor.fragments.UserMatchFragment;
import com.telbedor.services.fcmServices.DNPushNotificationsService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Job 7 (someone liked you, push type 1) and job 8 (it's a match, push type 2). */
public class LikeAndMatchTest extends AppTestCase {

    /** The data payload that the server pushes about a user (its pushProfile), delivered as the messaging service would. */
    static void push(String type, String userID, String name, String matchTime) {
        // The liker's card pulses without end (scale_in and scale_out start each other); with
        // frames run as soon as they are posted, Robolectric's idle() would never return. Frames
        // now run only as the clock moves on, which settle() does.
        ShadowChoreographer.setPaused(true);
        // A fresh service for each push, created so its onCreate has run before the message
        // arrives.
        DNPushNotificationsService service = Robolectric.buildService(DNPushNotificationsService.class).create().get();
        service.onMessageReceived(new RemoteMessage(profilePush(type, userID, name, matchTime), null));
        // Runs the main-looper work the service posted that is due now; paused frames wait for
        // settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitFor, moving the clock on a frame at a time, as frames run only then once paused. */
    static void settle(String what, BooleanSupplier condition) {
        // The 20-second deadline is on the wall clock, not the looper clock, so a condition that
        // never comes true still fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round moves the looper clock 20 ms, running frames and delayed tasks due by
            // then, and sleeps 20 ms so responses from other threads can arrive; a 300 ms
            // animation takes about 15 rounds.
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the match cards' own requests to land, so that a push does not overtake them. */
    static void settleCards(MainActivity_ activity) {
        // Both parts are needed: the fragment can be on top before its cards have loaded.
        settle("the match cards to load", () -> topFragment(activity) instanceof UserMatchFragment && cardsShown(activity));
    }

    /**
     * Posts an empty body with the token and scans the returned data array for the user id; true
     * on the first hit, false when absent or the array is empty.
     */
    static boolean listed(String endpoint, String token, String userID) throws Exception {
        JSONArray data = post(endpoint, token, new JSONObject()).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("userID").equals(userID)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void likePushShowsLikerThenLikeBackAndDislikeReachServer() throws Exception {
        String me = newUserId();
        // Lou answers option 1 and Bea option 2, both placed near the device so each can see the
        // other.
        userNearby(me, "Lou Liked", 1);
        String bea = newUserId();
        String beaToken = userNearby(bea, "Bea Back", 2);
        post("addLikes", beaToken, new JSONObject().put("userID", me).put("type", "1"));
        MatchCardsTest.placeDevice(true);
        MainActivity_ activity = openMain(signIn(me, "Lou Liked", "male"));
        settleCards(activity);

        push("1", bea, "Bea Back", null);
        settle("the liker's card", () -> topFragment(activity) instanceof UserLikeMatchFragment);
        View card = activity.findViewById(R.id.user_like_parent_layout);
        assertEquals("Bea", text(card, R.id.name_textview));
        assertEquals("5", text(card, R.id.star_textview));
        assertEquals("Coffee", text(card, R.id.datetype_textview));

        card.performClick();
        View details = activity.findViewById(R.id.user_details_layout);
        ViewPager pager = details.findViewById(R.id.questions_pager);
        // settle rather than waitFor, because frames have stayed paused since the push.
        settle("the liker's profile", () -> details.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("Bea Back", text(details, R.id.username));
        assertEquals("About Bea Back", text(details, R.id.about_textview));
        assertTrue(pager.getAdapter() instanceof CustomMatchedLikePagerAdapter);
        assertEquals(5, pager.getAdapter().getCount());
        // Option b's icon shows because Bea answered option 2 on every question.
        assertEquals(View.VISIBLE, ((ViewGroup) pager).getChildAt(0).findViewById(R.id.option_b_imageview).getVisibility());
        details.performClick();
        settle("the profile to close", () -> details.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, card.getVisibility());

        // Liking back returns to the match cards; Bea's postMatches then lists Lou.
        activity.findViewById(R.id.like_imageview).performClick();
        settleCards(activity);
        assertTrue(listed("postMatches", beaToken, me));

        String cal = newUserId();
        String calToken = userNearby(cal, "Cal Cold", 3);
        post("addLikes", calToken, new JSONObject().put("userID", me).put("type", "1"));
        // The token the app stored at sign-in, so the server lists are read as Lou.
        String myToken = CommonUtility.getFacebookToken(activity);
        assertTrue(listed("getDatingList", myToken, cal));
        push("1", cal, "Cal Cold", null);
        settle("the second liker's card", () -> topFragment(activity) instanceof UserLikeMatchFragment);
        assertEquals("Cal", text(activity.findViewById(R.id.user_like_parent_layout), R.id.name_textview));
        activity.findViewById(R.id.dislike_imageview).performClick();
        settle("the match cards", () -> topFragment(activity) instanceof UserMatchFragment);
        assertFalse(listed("getDatingList", myToken, cal));
        assertFalse(listed("postMatches", calToken, me));
    }

    /** A launch from a notification: its extras, as the push carries them. */
    static Intent launchedBy(Intent signedIn, Map<String, String> push) {
        Intent launch = new Intent(signedIn);
        for (Map.Entry<String, String> extra : push.entrySet()) {
            launch.putExtra(extra.getKey(), extra.getValue());
        }
        return launch;
    }

    @Test
    public void likeNotificationOpensLikerWhoseButtonsComeBackOfflineAndMatchOneOpensNoFragment() throws Exception {
        String me = newUserId();
        userNearby(me, "Nell Notified", 1);
        String bea = newUserId();
        userNearby(bea, "Bea Back", 2);
        MatchCardsTest.placeDevice(true);
        Intent signedIn = signIn(me, "Nell Notified", "male");

        // Paused before the launch, since the liker's card pulses as soon as it shows.
        ShadowChoreographer.setPaused(true);
        Intent liked = launchedBy(signedIn, profilePush("1", bea, "Bea Back", null));
        ActivityController<MainActivity_> left = Robolectric.buildActivity(MainActivity_.class, liked).setup();
        settle("the launch", () -> !requestsRunning());
        assertTrue(topFragment(left.get()) instanceof UserLikeMatchFragment);
        // The liker's profile is closed and the screen left before the panel's swap is due.
        left.get().findViewById(R.id.user_like_parent_layout).performClick();
        View details = left.get().findViewById(R.id.user_details_layout);
        settle("the liker's profile", () -> details.getVisibility() == View.VISIBLE);
        details.performClick();
        // Back pressed and the activity torn down while the panel's swap is still pending; idleFor
        // 300 then runs that delayed work after destroy.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idleFor(300);

        // A second launch from the same intent opens the liker's card again.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, liked).setup().get();
        settle("the launch", () -> !requestsRunning());
        goOffline();
        activity.findViewById(R.id.like_imageview).performClick();
        // Offline, a like click leaves both buttons enabled, so the user can try again.
        assertTrue(activity.findViewById(R.id.like_imageview).isEnabled());
        assertTrue(activity.findViewById(R.id.dislike_imageview).isEnabled());

        // A launch for push type "2" finishes the activity at once and shows no fragment.
        MainActivity_ matched = Robolectric.buildActivity(MainActivity_.class, launchedBy(signedIn, profilePush("2", bea, "Bea Back", null))).setup().get();
        assertTrue(matched.isFinishing());
        assertNull(topFragment(matched));
    }

    @Test
    public void matchPushOpensMatchScreenWhoseButtonsGoOn() throws Exception {
        String me = newUserId();
        String myServerToken = userNearby(me, "Max Match", 1);
        String bo = newUserId();
        String boToken = userNearby(bo, "Bo Both", 1);
        post("addLikes", boToken, new JSONObject().put("userID", me).put("type", "1"));
        // Bo already likes Max, so Max's type "2" like answers with isMatched true.
        assertTrue(post("addLikes", myServerToken, new JSONObject().put("userID", bo).put("type", "2")).getBoolean("isMatched"));
        String matchTime = post("postMatches", boToken, new JSONObject()).getJSONArray("data").getJSONObject(0).getString("matchTime");
        MatchCardsTest.placeDevice(true);
        Intent main = signIn(me, "Max Match", "male");
        MainActivity_ activity = openMain(main);
        settleCards(activity);

        push("2", bo, "Bo Both", matchTime);
        settle("the match screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent matchIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMatchActivity_.class.getName(), matchIntent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Each button gets a freshly built match activity from the captured intent, because each
        // button leaves the screen.
        UserMatchActivity_ match = Robolectric.buildActivity(UserMatchActivity_.class, matchIntent).setup().get();
        assertEquals("You and Bo Both have liked each other.", text(match.getWindow().getDecorView(), R.id.match_under_title_text));
        match.findViewById(R.id.chat_button).performClick();
        Intent chat = shadowOf(match).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(bo, chat.getStringExtra("chatUserID"));
        assertEquals("Bo Both", chat.getStringExtra("chatUserName"));
        assertEquals(matchTime, chat.getStringExtra("matchTime"));
        assertTrue(match.isFinishing());

        match = Robolectric.buildActivity(UserMatchActivity_.class, matchIntent).setup().get();
        match.findViewById(R.id.back_icon).performClick();
        assertEquals(MainActivity_.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());

        match = Robolectric.buildActivity(UserMatchActivity_.class, matchIntent).setup().get();
        match.findViewById(R.id.choose_dating_button).performClick();
        Intent places = shadowOf(match).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), places.getComponent().getClassName());
        // The date-places flag is set, which is why the reopened main lands on
        // PostMatchUsersFragment.
        assertTrue(CommonUtility.shouldShowDatePlaces(match));
        MainActivity_ home = openMain(places);
        assertTrue(topFragment(home) instanceof PostMatchUsersFragment);
    }
}
