/*
 * Drives the matches list against the server. Each test builds a mutual match through
 * MatchTestCase, then taps through the list, the places near the pair, and the Send and Chat
 * buttons. It checks both what the screen shows and what the server stored. The last test opens
 * the chat screen on its own and checks that leaving it reopens the main screen on that user's
 * places.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbedor.constants.CommonUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the matches list, the places near the pair, Send and Chat. */
public class MatchesTest extends MatchTestCase {

    @Test
    public void matchIsListedAndChosenPlaceIsSentAsDateRequest() throws Exception {
        MainActivity_ main = matchedOnCards();
        // The other user proposes a place to me before the list opens; the unread icon checked
        // below comes from this request.
        post("requestForDate", otherToken, json("userID", me, "place", "Bryant Park Grill", "location", new JSONArray("[40.7536,-73.9832]")));

        openMatches(main);
        View row = matchRow(main, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_unread_icon).getVisibility());
        // The row shows the other user's date type, set to Dinner by matchedOther, not my own
        // Coffee.
        assertEquals("Dinner", ((TextView) row.findViewById(R.id.date_type_textview)).getText().toString());
        // The send area stays hidden until a user in the list is tapped.
        assertEquals(View.GONE, main.findViewById(R.id.send_layout).getVisibility());

        ListView places = choosePlaces(main, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_layout).getVisibility());
        // With a user tapped, the send area shows, but its button waits for a place to be picked.
        assertEquals(View.GONE, main.findViewById(R.id.send_button).getVisibility());
        assertEquals(7, places.getAdapter().getCount());
        // Row 1 is expected to be the place the other user proposed above, and clicking it is what
        // reveals the Send button.
        View second = placeRow(places, 1);
        assertEquals("Bryant Park Grill", ((TextView) second.findViewById(R.id.location_name_textview)).getText().toString());
        second.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_button).getVisibility());

        main.findViewById(R.id.send_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so started can still take it on the
        // next line.
        waitFor("the chat", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = started(main);
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra("chatUserID"));
        // Reading the chat as the other user, the entry at index 1 must be the request that Send
        // just made from me, carrying the chosen place's name.
        JSONObject sent = post("enterChatRoom", otherToken, json("userID", me)).getJSONArray("chatDetails").getJSONObject(1);
        assertEquals(me, sent.getString("fromID"));
        assertEquals("request", sent.getString("messageType"));
        assertEquals("Bryant Park Grill", sent.getString("locationName"));

        // started consumed the Send intent above, so the intent read here comes from the Chat
        // button alone.
        main.findViewById(R.id.chat_button).performClick();
        assertEquals(ChatActivity_.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void placesNeedTheOtherUsersLocationAndSendNeedsTheMatch() throws Exception {
        final MainActivity_ main = matchedOnCards();
        // This second match's user never sends a location, so no places can be found for that
        // pair.
        matchedOther(newUserId(), "Movie", null);
        openMatches(main);

        // Rows are looked up by date type rather than by position.
        rowOf(main, "Movie").findViewById(R.id.user_image_view).performClick();
        waitFor("the dialog", () -> appDialogText() != null);
        assertEquals("No location found", appDialogText());
        assertEquals(View.GONE, main.findViewById(R.id.send_layout).getVisibility());
        // The dialog is dismissed before the next row is tapped.
        CommonUtility.dialog.findViewById(R.id.ok_button).performClick();

        rowOf(main, "Dinner").findViewById(R.id.user_image_view).performClick();
        final ListView places = main.findViewById(R.id.date_locations_listview);
        waitFor("the places", () -> places.getAdapter() != null);
        placeRow(places, 0).performClick();
        // The other user blocks me after a place is picked, so the server refuses the Send that
        // follows and no chat starts.
        post("blockUser", otherToken, json("userID", me));
        main.findViewById(R.id.send_button).performClick();
        waitFor("the refusal", () -> appDialogText() != null);
        assertEquals("No match with this user.", appDialogText());
        assertNull(started(main));
    }

    @Test
    public void backFromChatOpenedOnTheMatchScreenShowsThatUsersPlaces() throws Exception {
        MainActivity_ main = matchedOnCards();
        // The pause keeps the two matches more than a second apart, and the assertion below
        // expects this test's first match at index 1 of the server's list.
        Thread.sleep(1100);
        matchedOther(newUserId(), "Movie", OTHER_AT);
        JSONObject first = post("postMatches", myToken(), new JSONObject()).getJSONArray("data").getJSONObject(1);
        assertEquals(other, first.getString("userID"));
        // The main screen is closed so that the chat opens on its own, not above the match screen.
        finish(main);

        // matchTime is taken from the server's match record for that user.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity_.class)
                .putExtra("chatUserID", other).putExtra("chatUserName", "Olivia Other")
                .putExtra("matchTime", first.getString("matchTime"));
        final ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class, open).setup().get();
        // The chat adapter is only set once the history has loaded.
        waitFor("the history", () -> chat.chatAdapter != null);
        chat.findViewById(R.id.back_icon).performClick();
        assertTrue(chat.isFinishing());

        // Back from that chat starts the main screen, which opens on the other user's places; its
        // Chat button then leads back to the same user.
        final MainActivity_ back = openMain(started(chat));
        waitFor("the places", () -> back.findViewById(R.id.places_layout).getVisibility() == View.VISIBLE);
        back.findViewById(R.id.chat_button).performClick();
        assertEquals(other, started(back).getStringExtra("chatUserID"));
    }

    /** The row of the matches list that shows that date type. */
    static View rowOf(MainActivity_ main, String dateType) {
        // The loop has no bound: if no row shows the date type, findViewHolderForAdapterPosition
        // returns null past the end, and the test fails with a NullPointerException.
        for (int i = 0; ; i++) {
            View row = matchRow(main, i);
            if (dateType.equals(((TextView) row.findViewById(R.id.date_type_textview)).getText().toString())) {
                return row;
            }
        }
    }
}
