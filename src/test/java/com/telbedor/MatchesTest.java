package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Job 9: the matches list, the places near the pair, Send and Chat. */
public class MatchesTest extends MatchTestCase {

    @Test
    public void matchIsListedAndChosenPlaceIsSentAsDateRequest() throws Exception {
        MainActivity_ main = matchedOnCards();
        post("requestForDate", otherToken, json("userID", me, "place", "Bryant Park Grill", "location", new JSONArray("[40.7536,-73.9832]")));

        openMatches(main);
        View row = matchRow(main, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_unread_icon).getVisibility());
        assertEquals("Dinner", ((TextView) row.findViewById(R.id.date_type_textview)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.send_layout).getVisibility());

        ListView places = choosePlaces(main, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.send_button).getVisibility());
        assertEquals(7, places.getAdapter().getCount());
        View second = placeRow(places, 1);
        assertEquals("Bryant Park Grill", ((TextView) second.findViewById(R.id.location_name_textview)).getText().toString());
        second.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_button).getVisibility());

        main.findViewById(R.id.send_button).performClick();
        waitFor("the chat", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = started(main);
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra("chatUserID"));
        assertEquals("Olivia Other", chat.getStringExtra("chatUserName"));
        JSONObject history = post("enterChatRoom", otherToken, json("userID", me));
        JSONObject sent = history.getJSONArray("chatDetails").getJSONObject(1);
        assertEquals(me, sent.getString("fromID"));
        assertEquals("request", sent.getString("messageType"));
        assertEquals("Bryant Park Grill", sent.getString("locationName"));

        main.findViewById(R.id.chat_button).performClick();
        assertEquals(ChatActivity_.class.getName(), started(main).getComponent().getClassName());
    }
}
