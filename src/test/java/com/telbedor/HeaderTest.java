/*
 * Drives the signed-in main screen through its header icons and checks which icons show after each
 * move. shown turns the visible ids of ICONS into their resource entry names, joined by spaces in
 * ICONS order; tap clicks an icon, waits until the top fragment is the expected screen class and
 * lets pending requests settle. A user with no answers starts on questions, and one who answered
 * at the server starts on match cards. Going offline keeps the current fragment and shows the
 * no-connection toast.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telbedor.fragments.PostMatchUsersFragment;
import com.telbedor.fragments.QuestionsFragment;
import com.telbedor.fragments.SettingsFragment;
import com.telbedor.fragments.UserMatchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the header icons and the connection check. */
public class HeaderTest extends AppTestCase {

    /**
     * The order here fixes the order of names in shown's output, so reordering it changes every
     * expected header string.
     */
    private static final int[] ICONS = {R.id.back_icon, R.id.profile_icon, R.id.active_profile_icon, R.id.app_icon,
            R.id.active_app_icon, R.id.app_logo, R.id.chat_icon, R.id.active_chat_icon, R.id.settings_icon,
            R.id.active_settings_icon};

    /** The header icons that show, as a set of ids. */
    private static String shown(MainActivity_ activity) {
        StringBuilder out = new StringBuilder();
        for (int id : ICONS) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                out.append(activity.getResources().getResourceEntryName(id)).append(' ');
            }
        }
        // trim drops the trailing space after the last name; with no icon visible the result is an
        // empty string.
        return out.toString().trim();
    }

    private static Object tap(MainActivity_ activity, int icon, Class<?> screen) {
        activity.findViewById(icon).performClick();
        // Waiting on the fragment class rather than a fixed delay; the simple name labels the
        // timeout message.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(topFragment(activity)));
        settleRequests();
        return topFragment(activity);
    }

    /** A user who has answered every question, straight at the server. */
    private static String answeredUser(String name) throws Exception {
        String id = newUserId();
        String token = serverLogin(id, name, "female");
        // Every question is answered with option 1 and about text "hi", which makes main open on
        // match cards.
        answerAll(token, 1, "hi");
        return id;
    }

    @Test
    public void newUserHeaderGoesBetweenQuestionsAndSettings() {
        MainActivity_ activity = openMain(signIn(newUserId(), "Hal Header", "male"));
        assertTrue(topFragment(activity) instanceof QuestionsFragment);
        assertEquals("active_profile_icon app_logo settings_icon", shown(activity));

        tap(activity, R.id.settings_icon, SettingsFragment.class);
        assertEquals("back_icon app_logo active_settings_icon", shown(activity));

        tap(activity, R.id.back_icon, QuestionsFragment.class);
        assertEquals("active_profile_icon app_logo settings_icon", shown(activity));
    }

    @Test
    public void answeredUserHeaderReachesEveryScreen() throws Exception {
        String id = answeredUser("Ida Icons");
        MainActivity_ activity = openMain(signIn(id, "Ida Icons", "female"));
        assertTrue(topFragment(activity) instanceof UserMatchFragment);
        assertEquals("profile_icon active_app_icon chat_icon", shown(activity));

        tap(activity, R.id.chat_icon, PostMatchUsersFragment.class);
        assertEquals("profile_icon app_icon active_chat_icon", shown(activity));

        tap(activity, R.id.app_icon, UserMatchFragment.class);
        tap(activity, R.id.profile_icon, QuestionsFragment.class);
        assertEquals("active_profile_icon app_icon settings_icon", shown(activity));

        tap(activity, R.id.app_icon, UserMatchFragment.class);
    }

    @Test
    public void noConnectionShowsToastAndStaysPut() {
        MainActivity_ activity = openMain(signIn(newUserId(), "Nia Offline", "female"));
        goOffline();
        Object before = topFragment(activity);

        // A plain click rather than tap, since tap would wait for a screen change that never comes
        // offline.
        activity.findViewById(R.id.settings_icon).performClick();
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // An identity check: the very same fragment instance, not just one of the same class.
        assertTrue(topFragment(activity) == before);
    }
}
