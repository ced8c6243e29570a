package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import io.socket.client.IO;
import io.socket.client.Socket;

/** Job 11: the chat with a matched user, as the app shows it and as the other user sees it. */
public class ChatTest extends MatchTestCase {

    static final String LONG_AGO = "2000-01-01 00:00:00";

    ChatActivity_ chat;
    Socket otherSocket;
    final LinkedBlockingQueue<JSONObject> otherGot = new LinkedBlockingQueue<>();

    @After
    public void leave() {
        if (chat != null && chat.socket != null) {
            chat.socket.disconnect();
        }
        if (otherSocket != null) {
            otherSocket.disconnect();
        }
    }

    /** I sign in through the app; a fresh other user and I like each other at the server. */
    void matched() {
        me = newUserId();
        signIn(me, "Cody Chat", "male");
        other = newUserId();
        otherToken = serverLogin(other, "Olivia Other", "female");
        post("addLikes", myToken(), json("userID", other, "type", "1"));
        post("addLikes", otherToken, json("userID", me, "type", "1"));
    }

    String matchTime() throws Exception {
        return post("postMatches", myToken(), new JSONObject()).getJSONArray("data").getJSONObject(0).getString("matchTime");
    }

    /** The other user joins the chat socket on their own. */
    void otherJoins() throws Exception {
        otherSocket = IO.socket(Constants.ServiceConstants.SERVER_URL);
        otherSocket.on("chat", args -> otherGot.add((JSONObject) args[0]));
        otherSocket.on(Socket.EVENT_CONNECT, args -> otherSocket.emit("login", json("accesstoken", otherToken)));
        otherSocket.connect();
        waitFor("the other user's socket", () -> otherSocket.connected());
    }

    void otherSays(String text) {
        otherSocket.emit("chat", json("accesstoken", otherToken, "userID", me, "messageType", "normal", "message", text));
    }

    ChatActivity_ openChat(String matchTime, boolean fromMain) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity_.class)
                .putExtra("chatUserID", other).putExtra("chatUserName", "Olivia Other").putExtra("chatUserProfileImageUrl", "")
                .putExtra("matchTime", matchTime).putExtra("IsChatFromMainActivity", fromMain);
        chat = Robolectric.buildActivity(ChatActivity_.class, open).setup().get();
        return chat;
    }

    ChatActivity_ openLoadedChat(String matchTime, boolean fromMain) {
        final ChatActivity_ opened = openChat(matchTime, fromMain);
        waitFor("the history", () -> opened.chatAdapter != null);
        return opened;
    }

    /** The app user types and sends; returns what the other user got, if anything. */
    JSONObject appSays(String text) throws Exception {
        ((EditText) chat.findViewById(R.id.chat_editview)).setText(text);
        chat.findViewById(R.id.send_msg_button).performClick();
        return otherGets();
    }

    /** The next message that reached the other user's socket. */
    JSONObject otherGets() {
        waitFor("a message to the other user", () -> !otherGot.isEmpty());
        return otherGot.poll();
    }

    View row(int position) {
        return chat.chatAdapter.getView(position, null, chat.chatListview);
    }

    String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void chatLoadsHistoryCountsDownAndExchangesMessages() throws Exception {
        matched();
        otherJoins();
        otherSays("Hi from Olivia");
        waitFor("the message at the server", () -> post("enterChatRoom", otherToken, json("userID", me)).optJSONArray("chatDetails").length() == 1);

        openLoadedChat(matchTime(), true);
        assertEquals("Olivia Other", ((TextView) chat.findViewById(R.id.username_textview)).getText().toString());
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals("Hi from Olivia", rowText(0, R.id.chat_message_text));
        TextView timer = chat.findViewById(R.id.timer_textview);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("23:5\\d:\\d\\d"));

        waitFor("the app's socket", () -> chat.socket != null && chat.socket.connected());
        ((EditText) chat.findViewById(R.id.chat_editview)).setText("   ");
        chat.findViewById(R.id.send_msg_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chat.chatAdapter.getCount());
        // Had the blank text gone out, it would reach the other user before this one.
        JSONObject got = appSays("Hello from the app");
        assertEquals("Hello from the app", got.getString("message"));
        assertEquals(me, got.getString("fromID"));
        assertEquals(2, chat.chatAdapter.getCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_editview)).getText().toString());

        otherSays("How are you?");
        waitFor("the other user's message", () -> chat.chatAdapter.getCount() == 3);
        assertEquals("How are you?", rowText(2, R.id.chat_message_text));
    }

    @Test
    public void dateRequestIsDeclinedThenAccepted() throws Exception {
        matched();
        otherJoins();
        openLoadedChat(matchTime(), true);
        waitFor("the app's socket", () -> chat.socket != null && chat.socket.connected());
        appSays("Where shall we meet?");

        post("requestForDate", otherToken, json("userID", me, "place", "Union Square Cafe", "location", at(MapTest.CAFE)));
        waitFor("the request", () -> chat.chatAdapter.getCount() == 2);
        assertEquals("Request for a Date at Union Square Cafe", rowText(1, R.id.chat_message_text));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.chat_response_layout).getVisibility());
        row(1).findViewById(R.id.chat_decline_button).performClick();
        JSONObject reply = otherGets();
        assertEquals("Request declined Union Square Cafe", reply.getString("message"));
        assertEquals(2, post("postMatches", otherToken, new JSONObject()).getJSONArray("data").getJSONObject(0).getInt("requestStatus"));
        assertEquals("Request declined ", rowText(1, R.id.chat_status_text));
        assertEquals(View.GONE, row(1).findViewById(R.id.chat_response_layout).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.timer_textview).getVisibility());

        post("requestForDate", otherToken, json("userID", me, "place", "Bryant Park Grill", "location", new org.json.JSONArray("[40.7536,-73.9832]")));
        waitFor("the second request", () -> chat.chatAdapter.getCount() == 3);
        row(2).findViewById(R.id.chat_accept_button).performClick();
        reply = otherGets();
        assertEquals("Request accepted Bryant Park Grill", reply.getString("message"));
        assertEquals(1, post("postMatches", otherToken, new JSONObject()).getJSONArray("data").getJSONObject(0).getInt("requestStatus"));
        assertEquals("Request accepted ", rowText(2, R.id.chat_status_text));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.timer_textview).getVisibility());
    }

    /** Opens the three-dots menu and chooses its item at that position. */
    void chooseMenuItem(int position) {
        chat.findViewById(R.id.three_dots_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(chat.getWindowManager())).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        menu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void reportedMessageLeavesTheListAndMenuReportsTheUserAfterConfirmation() throws Exception {
        matched();
        for (int i = 0; i < 2; i++) {
            post("reportUser", serverLogin(newUserId(), "Reporter", "male"), json("userID", other));
        }
        otherJoins();
        otherSays("Something rude");
        waitFor("the message at the server", () -> post("enterChatRoom", otherToken, json("userID", me)).optJSONArray("chatDetails").length() == 1);
        openLoadedChat(matchTime(), false);

        row(0).performLongClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.chat_report_layout).getVisibility());
        row(0).findViewById(R.id.chat_report_button).performClick();
        waitFor("the report", () -> chat.chatAdapter.getCount() == 0);
        assertEquals(0, post("enterChatRoom", myToken(), json("userID", other)).getJSONArray("chatDetails").length());

        chooseMenuItem(0);
        assertEquals(Constants.kKeyForReportBlockMsg, appDialogText());
        CommonUtility.dialog.findViewById(R.id.cancel_button).performClick();
        assertNull(appDialogText());
        assertFalse(chat.isFinishing());

        chooseMenuItem(1);
        assertEquals(Constants.kKeyForReportBlockMsg, appDialogText());
        CommonUtility.dialog.findViewById(R.id.ok_button).performClick();
        waitFor("home", () -> chat.isFinishing());
        assertEquals(MainActivity_.class.getName(), started(chat).getComponent().getClassName());
        // Reported a third time, the other user's account is deactivated.
        assertEquals(408, post("postMatches", otherToken, new JSONObject()).getInt("statusCode"));
    }

    @Test
    public void closedWindowClosesTheChatUnlessTheDateWasAccepted() throws Exception {
        matched();
        String open = matchTime();
        final ChatActivity_ closed = openChat(LONG_AGO, true);
        waitFor("the chat to close", () -> closed.isFinishing());
        assertNull(closed.chatAdapter);
        assertTrue(CommonUtility.isNeedToReloadPostMatches(closed));

        post("requestForDate", otherToken, json("userID", me, "place", "Union Square Cafe", "location", at(MapTest.CAFE)));
        post("requestDateResponse", myToken(), json("userID", other, "requestStatus", 1));
        openLoadedChat(LONG_AGO, true);
        assertFalse(chat.isFinishing());
        assertEquals("Request accepted ", rowText(0, R.id.chat_status_text));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.timer_textview).getVisibility());
        chat.socket.disconnect();

        post("blockUser", otherToken, json("userID", me));
        final ChatActivity_ blocked = openChat(open, true);
        waitFor("the refusal", () -> appDialogText() != null);
        assertEquals("No match with this user.", appDialogText());
        assertNull(blocked.chatAdapter);
    }
}
