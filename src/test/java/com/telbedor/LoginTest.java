/*
 * Checks what sign-in leads to and how a signed-in session ends. signIn yields the intent for main
 * and stores the user id, name, token and settings; whether the user has answers decides between
 * questions and match cards. A login with an empty id is refused with a toast and the Facebook
 * token cleared. A second server login for the same id, or three reports against it, makes main
 * show a dialog whose OK button starts login.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.fragments.QuestionsFragment;
import com.telbedor.fragments.UserMatchFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4 (login) and job 15 (session ends). */
public class LoginTest extends AppTestCase {

    @Test
    public void newUserSignsInAndLandsOnQuestions() {
        String id = newUserId();
        Intent main = signIn(id, "Nora New", "female");
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        assertEquals(id, CommonUtility.getCurrentUserId(RuntimeEnvironment.getApplication()));
        assertEquals("Nora New", CommonUtility.getCurrentUserDetails(RuntimeEnvironment.getApplication()).getUsername());
        assertTrue(CommonUtility.getFacebookToken(RuntimeEnvironment.getApplication()) != null);
        assertTrue(CommonUtility.getSavedSettingsData(RuntimeEnvironment.getApplication()) != null);
        assertFalse(CommonUtility.hasAlreadyGivenAnaswers(RuntimeEnvironment.getApplication()));
        MainActivity_ activity = openMain(main);
        assertTrue(topFragment(activity) instanceof QuestionsFragment);
    }

    @Test
    public void userWhoAnsweredLandsOnMatchCards() throws Exception {
        String id = newUserId();
        String token = serverLogin(id, "Ann Answered", "female");
        answerAll(token, 1, "hi");

        MainActivity_ activity = openMain(signIn(id, "Ann Answered", "female"));
        assertTrue(CommonUtility.hasAlreadyGivenAnaswers(activity));
        assertTrue(topFragment(activity) instanceof UserMatchFragment);
    }

    @Test
    public void refusedLoginShowsServerTextAndLogsOutOfFacebook() {
        // An empty id is what the server refuses here.
        final LoginActivity_ login = tapLogin("", "No Id", "male");
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
        assertNull(AccessToken.getCurrentAccessToken());
        // Nothing is started, so the user stays on the login screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void sessionTakenByAnotherDeviceShowsDialogAndOkOpensLogin() {
        String id = newUserId();
        Intent main = signIn(id, "Sam Session", "male");
        // A second server login for the same id after the app's sign-in takes the session, so the
        // token the app stored no longer works when main opens.
        serverLogin(id, "Sam Session", "male");
        MainActivity_ activity = openMain(main);
        waitFor("the session dialog", () -> appDialogText() != null);
        assertEquals(Constants.kMsgForSessionExpired, appDialogText());
        // CommonUtility.dialog holds the dialog being shown, whose OK button is clicked here.
        CommonUtility.dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportedAccountShowsDeactivatedDialogAndOkOpensLogin() throws Exception {
        String id = newUserId();
        Intent main = signIn(id, "Rex Reported", "male");
        // Three reports, each from a fresh user with its own login.
        for (int i = 0; i < 3; i++) {
            String reporter = newUserId();
            post("reportUser", serverLogin(reporter, "Reporter", "female"), new JSONObject().put("userID", id));
        }
        MainActivity_ activity = openMain(main);
        waitFor("the deactivated dialog", () -> appDialogText() != null);
        assertEquals(Constants.kMsgForAcountDeactivated, appDialogText());
        CommonUtility.dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
