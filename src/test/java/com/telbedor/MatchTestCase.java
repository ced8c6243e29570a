package com.telbedor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.telbedor.constants.CommonUtility;
import com.telbedor.fragments.PostMatchUsersFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps shared by the tests of jobs 9 to 11: a pair of users who like each other, the app user
 * on the match cards with the device at ME_AT, and the matches list.
 */
public abstract class MatchTestCase extends AppTestCase {

    /** Near Union Square: the pair's midpoint is closest to Union Square Cafe. */
    static final double[] ME_AT = {40.7420, -73.9900};
    static final double[] OTHER_AT = {40.7330, -73.9870};

    String me;
    String other;
    String otherToken;

    static JSONObject json(Object... keyValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
            return o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JSONArray at(double[] place) {
        try {
            return new JSONArray().put(place[0]).put(place[1]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A fresh user with that date type, at that place (or nowhere), matched with me; returns the token. */
    static String matchedOther(String id, String dateType, double[] where) {
        String token = serverLogin(id, "Olivia Other", "female");
        post("setAnswers", token, json("dateType", dateType, "data", new JSONArray()));
        if (where != null) {
            post("UpdateUserLocation", token, json("location", at(where)));
        }
        post("addLikes", token, json("userID", myId(), "type", "1"));
        post("addLikes", myToken(), json("userID", id, "type", "1"));
        return token;
    }

    /**
     * I (answered, so the login opens the match cards) and a fresh other user at OTHER_AT like
     * each other; the app signs me in and shows the match cards, which send the device's place.
     */
    MainActivity_ matchedOnCards() throws Exception {
        me = newUserId();
        String token = serverLogin(me, "Max Mover", "male");
        JSONObject q = post("getQuestions", token, new JSONObject()).getJSONArray("data").getJSONObject(0);
        JSONObject answer = json("questionID", q.getString("questionID"), "answer", q.getJSONObject("options").getString("option1"));
        post("setAnswers", token, json("dateType", "Coffee", "data", new JSONArray().put(answer)));
        placeDevice(ME_AT[0], ME_AT[1], true);
        Intent signedIn = signIn(me, "Max Mover", "male");
        otherToken = matchedOther(other = newUserId(), "Dinner", OTHER_AT);
        final MainActivity_ main = openMain(signedIn);
        waitFor("the match cards", () -> cardsShown(main));
        return main;
    }

    /** The header's chat icon opens the matches list; waits for the list to land. */
    static void openMatches(final MainActivity_ main) {
        main.findViewById(R.id.chat_icon).performClick();
        waitFor("the matches", () -> topFragment(main) instanceof PostMatchUsersFragment
                && main.findViewById(R.id.post_matched_users_parent_layout).getVisibility() == View.VISIBLE);
    }

    static View matchRow(MainActivity_ main, int position) {
        RecyclerView list = main.findViewById(R.id.post_matched_users_listview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the user at that row and waits for the places near the pair. */
    static ListView choosePlaces(final MainActivity_ main, int row) {
        matchRow(main, row).findViewById(R.id.user_image_view).performClick();
        final ListView places = main.findViewById(R.id.date_locations_listview);
        waitFor("the places", () -> places.getAdapter() != null && main.findViewById(R.id.places_layout).getVisibility() == View.VISIBLE);
        return places;
    }

    /** The place row at that position, as the list's adapter builds it. */
    static View placeRow(ListView places, int position) {
        return places.getAdapter().getView(position, null, places);
    }

    static Intent started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String myToken() {
        return CommonUtility.getFacebookToken(RuntimeEnvironment.getApplication());
    }

    static String myId() {
        return CommonUtility.getCurrentUserId(RuntimeEnvironment.getApplication());
    }
}
