/*
 * Feeds push messages straight into a freshly created messaging service and checks where each one
 * ends up. A chat message raises the banner on the open main screen. Like and match messages move
 * the app to the liker screen and then the match screen. A data message missing a key is dropped.
 * A notification message reaches the notification bar only when the app's process is not in the
 * foreground. Each test calls deliver, then waits on the main looper or reads Robolectric shadows
 * of the activity, the application and the notification manager.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.telbedor.constants.DateUtility;
import com.telbedor.fragments.UserLikeMatchFragment;
import com.telbedor.services.fcmServices.DNPushNotificationsService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Job 13: push messages, from the messaging service to MainActivity or the notification bar. */
public class PushTest extends AppTestCase {

    /**
     * Built again before each test by startService, so no two tests share one service.
     */
    private DNPushNotificationsService service;

    @Before
    public void startService() {
        // create runs the service's onCreate, leaving it ready for onMessageReceived.
        service = Robolectric.buildService(DNPushNotificationsService.class).create().get();
    }

    private void deliver(Map<String, String> data, RemoteMessage.Notification notification) {
        // Calls the handler directly, with no messaging backend involved; a null notification
        // makes a pure data message.
        service.onMessageReceived(new RemoteMessage(data, notification));
    }

    /**
     * Runs the main looper a task at a time until the condition holds: the liker screen's icon
     * animation restarts itself forever, so idling the looper after it starts never returns.
     */
    private static void runUntil(String what, BooleanSupplier condition) {
        // Gives up after 500 tasks, so a condition that never holds ends in the assertion failure
        // below rather than a hang.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static Map<String, String> chatPush(String fromId) {
        Map<String, String> data = new HashMap<>();
        // This is the type value that the banner test below shows is handled as a chat message.
        data.put("type", "1000");
        data.put("message", "Coffee at six?");
        data.put("chatUserID", fromId);
        data.put("chatUserName", "Cara Chat");
        data.put("chatUserProfileImageUrl", "");
        // matchTime is the current UTC time, formatted by the app's own DateUtility.
        data.put("matchTime", DateUtility.getCurrentTimeUTC());
        return data;
    }

    @Test
    public void chatMessageShowsBannerWhoseTapOpensTheChat() {
        String from = newUserId();
        serverLogin(from, "Cara Chat", "female");
        MainActivity_ activity = openMain(signIn(newUserId(), "Pat Push", "male"));
        deliver(chatPush(from), null);
        waitFor("the banner", () -> true);

        TextView banner = activity.findViewById(R.id.notification_textview);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Coffee at six?", banner.getText().toString());
        banner.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(from, chat.getStringExtra("chatUserID"));
        assertEquals("Cara Chat", chat.getStringExtra("chatUserName"));
        // Exactly one broadcast is recorded for the delivered chat message.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

        // MainActivity stays underneath, so leaving the chat returns to it rather than opening another.
        ChatActivity_ chatActivity = Robolectric.buildActivity(ChatActivity_.class, chat).setup().get();
        chatActivity.findViewById(R.id.back_icon).performClick();
        assertTrue(chatActivity.isFinishing());
        assertNull(shadowOf(chatActivity).getNextStartedActivity());
    }

    @Test
    public void likeAndMatchMessagesReachMainActivity() {
        String from = newUserId();
        serverLogin(from, "Lia Liker", "female");
        MainActivity_ activity = openMain(signIn(newUserId(), "Pat Push", "male"));
        // The questions land first, so that the push does not overtake their request.
        waitFor("the questions", () -> ((android.support.v4.view.ViewPager) activity.findViewById(R.id.questions_pager)).getAdapter() != null);

        // A type 1 profile push should put the liker screen on top. A type 2 push from the same
        // user should then start the match screen and finish MainActivity.
        deliver(profilePush("1", from, "Lia Liker", DateUtility.getCurrentTimeUTC()), null);
        runUntil("the liker screen", () -> topFragment(activity) instanceof UserLikeMatchFragment);

        deliver(profilePush("2", from, "Lia Liker", DateUtility.getCurrentTimeUTC()), null);
        runUntil("the match screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UserMatchActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dataMessageMissingAKeyIsDropped() {
        MainActivity_ activity = openMain(signIn(newUserId(), "Pat Push", "male"));
        // Each of the three messages lacks one key: the sender's name, the type, or, for a like,
        // the rating. None of them may produce a broadcast, the banner or a new screen.
        Map<String, String> noName = chatPush(newUserId());
        noName.remove("chatUserName");
        deliver(noName, null);
        Map<String, String> noType = chatPush(newUserId());
        noType.remove("type");
        deliver(noType, null);
        Map<String, String> likeWithoutRating = profilePush("1", newUserId(), "Lia Liker", DateUtility.getCurrentTimeUTC());
        likeWithoutRating.remove("rating");
        deliver(likeWithoutRating, null);
        waitFor("any broadcast", () -> true);

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(activity.findViewById(R.id.notification_textview).getVisibility() != View.VISIBLE);
        // The questions screen, where a fresh user lands after sign-in, must still be on top.
        assertTrue(topFragment(activity) instanceof com.telbedor.fragments.QuestionsFragment);
    }

    @Test
    public void notificationMessageIsPostedOnlyInTheBackground() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadowed ActivityManager reports only the processes set here, so this single entry
        // decides whether the app counts as in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));

        // An empty data map with a notification part makes a pure notification message, and in the
        // foreground it posts nothing.
        deliver(Collections.<String, String>emptyMap(), new RemoteMessage.Notification("New match", "You have a new match"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Marking the same process as cached puts the app in the background, where the same
        // message is posted exactly once.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        deliver(Collections.<String, String>emptyMap(), new RemoteMessage.Notification("New match", "You have a new match"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New match", shadowOf(posted).getContentTitle().toString());
        assertEquals("You have a new match", shadowOf(posted).getContentText().toString());
        // Tapping the notification opens the splash screen, and neither delivery sent a broadcast.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity_.class.getName(), opens.getComponent().getClassName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
