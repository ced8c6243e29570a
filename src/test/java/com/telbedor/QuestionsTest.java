/*
 * Exercises the questions screen against the server. Answering each page, choosing a date type,
 * writing the about text and submitting must store everything and open the match cards. Other
 * tests check that a submit still lands after the screen is destroyed, and that stored answers
 * come back when the screen is reopened. They also check that a missing date type, a missing
 * answer, or questions that failed to load stop the submit with a dialog. The helpers find the
 * shown page for a pager position and answer the pages in turn, checking the ticks and the pager's
 * move to the next page.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbedor.adapters.CustomQuestionsPagerAdapter;
import com.telbedor.constants.CommonUtility;
import com.telbedor.fragments.QuestionsFragment;
import com.telbedor.fragments.UserMatchFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the questions screen. */
public class QuestionsTest extends AppTestCase {

    /**
     * OPTIONS and TICKS run in the same order, so index o names option o's button in one array and
     * its tick in the other.
     */
    static final int[] OPTIONS = {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d};
    static final int[] TICKS = {R.id.option_a_imageview, R.id.option_b_imageview, R.id.option_c_imageview, R.id.option_d_imageview};

    static QuestionsFragment openQuestions(MainActivity_ activity) {
        // The top fragment is taken to be the questions screen, and the wait is for its pager
        // adapter, which is set once the questions have loaded.
        QuestionsFragment fragment = (QuestionsFragment) topFragment(activity);
        waitFor("the questions", () -> fragment.getQuestionsPager().getAdapter() != null);
        return fragment;
    }

    /** The page view that the pager shows for the given position. */
    static View page(ViewPager pager, int position) {
        // Pages are matched to positions by question text, since the pager's child order need not
        // follow position; a question shown on no child ends in the AssertionError below.
        String question = ((CustomQuestionsPagerAdapter) pager.getAdapter()).questionsDataList.get(position).getQuestion();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (question.equals(((TextView) child.findViewById(R.id.question_text)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no page shown for question " + position);
    }

    /** Answers every question except the one at skip (-1: none) with option (i % 4). */
    static void answer(ViewPager pager, int skip) {
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Jumps without smooth scrolling; a skipped page is still visited, just not answered.
            pager.setCurrentItem(i, false);
            waitFor("page " + i, () -> true);
            if (i == skip) {
                continue;
            }
            View page = page(pager, i);
            // The option picked is i % 4, so five questions get a, b, c, d, a.
            page.findViewById(OPTIONS[i % 4]).performClick();
            // A click moves the pager on by one page, except on the last page: with five
            // questions, clicking at i = 4 leaves it at 4.
            assertEquals(Math.min(i + 1, count - 1), pager.getCurrentItem());
            // Only the picked option's tick may be visible.
            for (int o = 0; o < 4; o++) {
                assertEquals(o == i % 4 ? View.VISIBLE : View.GONE, page.findViewById(TICKS[o]).getVisibility());
            }
        }
    }

    @Test
    public void answeringAndSubmittingStoresAnswersAndOpensMatchCards() throws Exception {
        MainActivity_ activity = openMain(signIn(newUserId(), "Quinn Question", "female"));
        QuestionsFragment fragment = openQuestions(activity);
        ViewPager pager = fragment.getQuestionsPager();
        // The server's question set is expected to hold five entries.
        assertEquals(5, pager.getAdapter().getCount());
        answer(pager, -1);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        ((EditText) activity.findViewById(R.id.about_edittext)).setText("Likes long walks.");
        // Spinner position 2 is expected to be stored as Dinner, as asserted below.
        activity.findViewById(R.id.submit_data_button).performClick();
        waitFor("the match cards", () -> topFragment(activity) instanceof UserMatchFragment);
        // The app also records locally that the answers were given.
        assertTrue(CommonUtility.hasAlreadyGivenAnaswers(activity));

        JSONObject stored = post("getQuestions", CommonUtility.getFacebookToken(activity), new JSONObject());
        assertEquals("Dinner", stored.getString("dateType"));
        assertEquals("Likes long walks.", stored.getString("about"));
        JSONArray data = stored.getJSONArray("data");
        // Question i was answered with option i % 4, which the server names option (i % 4 + 1);
        // for i = 4 that is option1. This check relies on the server listing the questions in the
        // pager's order.
        for (int i = 0; i < data.length(); i++) {
            JSONObject q = data.getJSONObject(i);
            assertEquals(q.getJSONObject("options").getString("option" + (i % 4 + 1)), q.getString("answer"));
        }
    }

    @Test
    public void answersLandAfterTheScreenIsGone() throws Exception {
        // The controller is kept so the screen can be destroyed while the submit is still pending.
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class, signIn(newUserId(), "Lena Leaving", "female")).setup();
        settleRequests();
        MainActivity_ activity = screen.get();
        answer(openQuestions(activity).getQuestionsPager(), -1);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        activity.findViewById(R.id.submit_data_button).performClick();
        // The answer now waits on the main looper, to run after the screen is gone.
        awaitRequestThreads(System.currentTimeMillis() + 20000);
        // The answers must still reach the server after this destroy, as the assertion below
        // checks.
        screen.destroy();
        settleRequests();
        assertTrue(post("haveAnsweredQuestions", CommonUtility.getFacebookToken(activity), new JSONObject()).getBoolean("responses"));
    }

    @Test
    public void storedAnswersAboutAndDateTypeShowWhenReopened() throws Exception {
        String id = newUserId();
        // MatchCardsTest's helper sets the user up on the server, and Movie is then stored as the
        // date type.
        String token = MatchCardsTest.userNearby(id, "Rita Return", 3);
        post("setAnswers", token, new JSONObject().put("dateType", "Movie"));

        MainActivity_ activity = openMain(signIn(id, "Rita Return", "female"));
        // The profile icon reopens the questions screen for a user who has already answered.
        activity.findViewById(R.id.profile_icon).performClick();
        waitFor("the questions screen", () -> topFragment(activity) instanceof QuestionsFragment);
        ViewPager pager = openQuestions(activity).getQuestionsPager();
        assertEquals("Movie", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("About Rita Return", ((EditText) activity.findViewById(R.id.about_edittext)).getText().toString());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            waitFor("page " + i, () -> true);
            View page = page(pager, i);
            for (int o = 0; o < 4; o++) {
                // Every page is expected to show option c ticked.
                assertEquals(o == 2 ? View.VISIBLE : View.GONE, page.findViewById(TICKS[o]).getVisibility());
            }
        }
    }

    @Test
    public void missingDateTypeOrAnswerShowsDialogAndSendsNothing() throws Exception {
        MainActivity_ activity = openMain(signIn(newUserId(), "Una Unanswered", "female"));
        ViewPager pager = openQuestions(activity).getQuestionsPager();
        // Question 2 is left unanswered and no date type is chosen, so the date type is the first
        // thing the submit complains about.
        answer(pager, 2);
        activity.findViewById(R.id.submit_data_button).performClick();
        assertEquals("Kindly choose date type.", appDialogText());
        CommonUtility.dialog.findViewById(R.id.ok_button).performClick();

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        // Once a date type is chosen, the skipped question is what blocks the submit.
        activity.findViewById(R.id.submit_data_button).performClick();
        assertEquals("Please answer all questions.", appDialogText());

        waitFor("any request in flight", () -> true);
        assertTrue(topFragment(activity) instanceof QuestionsFragment);
        String token = CommonUtility.getFacebookToken(activity);
        // Neither submit reached the server: it has no answers and an empty date type.
        assertFalse(post("haveAnsweredQuestions", token, new JSONObject()).getBoolean("responses"));
        assertEquals("", post("getQuestions", token, new JSONObject()).getString("dateType"));
    }

    @Test
    public void questionsThatFailedToLoadAreNotSubmitted() {
        String id = newUserId();
        Intent signedIn = signIn(id, "Sid Superseded", "female");
        // Another device takes the session, so the server refuses the app's questions request.
        serverLogin(id, "Sid Superseded", "female");
        MainActivity_ activity = openMain(signedIn);
        // The refused request leaves the pager without an adapter.
        assertNull(((QuestionsFragment) topFragment(activity)).getQuestionsPager().getAdapter());
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        activity.findViewById(R.id.submit_data_button).performClick();
        // With no questions loaded, the submit still stops at the answer check.
        assertEquals("Please answer all questions.", appDialogText());
    }
}
