/*
 * Robolectric tests drive ChatActivity_ against the stub server while a second user acts through a
 * real socket.io connection and direct HTTP posts. Each test first matches the signed-in app user
 * with a fresh other user. It then opens the chat with the intent extras a caller would send and
 * waits, running the main looper, for the history and the socket. The other user's socket pushes
 * what it receives into otherGot, and otherGets takes it one message at a time. The chat and
 * otherSocket fields are shared, and leave() disconnects both after each test.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.fragments.PostMatchUsersFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import io.socket.client.IO;
import io.socket.client.Socket;

/** Job 11: the chat with a matched user, as the app shows it and as the other user sees it. */
public class ChatTest extends MatchTestCase {

    /**
     * A match time far in the past, so the chat window counted from it has long closed.
     */
    static final String LONG_AGO = "2000-01-01 00:00:00";

    /**
     * The chat most recently opened by openChat; the helpers and leave() all act on it.
     */
    ChatActivity_ chat;
    /**
     * The other user's socket; otherJoinsAndSays replaces it, and the first test swaps it back by
     * hand.
     */
    Socket otherSocket;
    /**
     * Filled on the socket's event thread and drained on the test thread, hence a thread-safe
     * queue; otherGets takes messages in arrival order.
     */
    final LinkedBlockingQueue<JSONObject> otherGot = new LinkedBlockingQueue<>();

    /**
     * Disconnecting both sockets after each test keeps their events from landing in the next one;
     * the null checks cover tests that never opened a chat or never joined.
     */
    @After
    public void leave() {
        if (chat != null && chat.socket != null) chat.socket.disconnect();
        if (otherSocket != null) otherSocket.disconnect();
    }

    /** I sign in through the app; a fresh other user and I like each other; returns the match time. */
    String matched() throws Exception {
        // Fresh ids make the server see new users, so no earlier match or message shows up here.
        me = newUserId();
        signIn(me, "Cody Chat", "male");
        // matchedOther returns the other user's token, and the other user's id is kept in other
        // for the intent extras and posts.
        otherToken = matchedOther(other = newUserId(), "Dinner", null);
        // The new match is the app user's only one, so entry 0 is it; its matchTime is what the
        // chat's timer counts from.
        return post("postMatches", myToken(), new JSONObject()).getJSONArray("data").getJSONObject(0).getString("matchTime");
    }

    /** The other user joins the chat socket and says something that the server keeps. */
    void otherJoinsAndSays(String text) {
        // IO.socket can throw a checked exception, which is rethrown unchecked so callers need not
        // declare it.
        try {
            otherSocket = IO.socket(Constants.ServiceConstants.SERVER_URL);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Registered before connect, so no chat message to the other user is missed.
        otherSocket.on("chat", args -> otherGot.add((JSONObject) args[0]));
        // Logs the socket in with the other user's token on each connect, so the server knows who
        // is on this socket.
        otherSocket.on(Socket.EVENT_CONNECT, args -> otherSocket.emit("login", json("accesstoken", otherToken)));
        otherSocket.connect();
        otherSays(text);
        // Polls the other side's history until it holds exactly one message, so this helper fits
        // only the first message of a fresh match, as every call site uses.
        waitFor("the message at the server", () -> post("enterChatRoom", otherToken, json("userID", me)).optJSONArray("chatDetails").length() == 1);
    }

    void otherSays(String text) {
        // Sent as the other user to the app user, as a normal message.
        otherSocket.emit("chat", json("accesstoken", otherToken, "userID", me, "messageType", "normal", "message", text));
    }

    /** Opens the chat as the matches list or the match screen does; waits for the history if asked. */
    ChatActivity_ openChat(String matchTime, boolean fromMain, boolean loaded) {
        // IsChatFromMainActivity picks which caller is imitated; the chat user's name and empty
        // image URL only fill the header.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity_.class)
                .putExtra("chatUserID", other).putExtra("chatUserName", "Olivia Other").putExtra("chatUserProfileImageUrl", "")
                .putExtra("matchTime", matchTime).putExtra("IsChatFromMainActivity", fromMain);
        // Kept in the chat field for the helpers and for leave(); the final local lets the lambda
        // below refer to it.
        final ChatActivity_ opened = chat = Robolectric.buildActivity(ChatActivity_.class, open).setup().get();
        if (loaded) {
            // A non-null adapter means the history landed. Tests that expect the chat to close or
            // be refused pass false, as the adapter then stays null.
            waitFor("the history and the socket", () -> opened.chatAdapter != null && opened.socket.connected());
        }
        return opened;
    }

    /** The app user types and sends. */
    void appTypes(String text) {
        ((EditText) chat.findViewById(R.id.chat_editview)).setText(text);
        // The click sends through the chat's own socket; the text comes from the edit box filled
        // just above.
        chat.findViewById(R.id.send_msg_button).performClick();
    }

    JSONObject otherGets() {
        // waitFor runs the main looper meanwhile, and the message itself arrives on the socket's
        // thread.
        waitFor("a message to the other user", () -> !otherGot.isEmpty());
        return otherGot.poll();
    }

    View row(int position) {
        // A null convertView makes the adapter build a fresh row each call, so the row always
        // shows the adapter's current item.
        return chat.chatAdapter.getView(position, null, chat.chatListview);
    }

    String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void chatLoadsHistoryCountsDownAndExchangesMessages() throws Exception {
        String matchTime = matched();
        otherJoinsAndSays("Hi from Olivia");
        openChat(matchTime, true, true);
        // The history holds only the other user's one message.
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals("Hi from Olivia", rowText(0, R.id.chat_message_text));
        TextView timer = chat.findViewById(R.id.timer_textview);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Just after matching, the countdown reads a little under a day, for example 23:59:41; the
        // pattern allows 23:50:00 to 23:59:59.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("23:5\\d:\\d\\d"));

        appTypes("   ");
        // A text of blanks only is not sent and adds no row.
        assertEquals(1, chat.chatAdapter.getCount());
        appTypes("Hello from the app");
        // Had the blank text gone out, it would reach the other user before this one.
        JSONObject got = otherGets();
        assertEquals("Hello from the app", got.getString("message"));
        // fromID is the app user's own id, so the server attributed the message to the sender.
        assertEquals(me, got.getString("fromID"));
        assertEquals(2, chat.chatAdapter.getCount());
        // The edit box is cleared once the message has gone.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_editview)).getText().toString());

        otherSays("How are you?");
        // The count goes from 2 to 3 as the other user's message arrives.
        waitFor("the other user's message", () -> chat.chatAdapter.getCount() == 3);
        assertEquals("How are you?", rowText(2, R.id.chat_message_text));

        // Another match's message belongs to that chat, not to this one.
        Socket first = otherSocket;
        // The first match's token is saved so the first conversation can resume after the detour.
        String firstToken = otherToken;
        // A second new user matches the app user, and otherJoinsAndSays below replaces otherSocket
        // with that user's socket.
        otherToken = matchedOther(newUserId(), "Movie", null);
        otherJoinsAndSays("Not for this chat");
        otherSocket.disconnect();
        otherSocket = first;
        otherToken = firstToken;
        otherSays("Still here");
        waitFor("the other user's next message", () -> "Still here".equals(rowText(chat.chatAdapter.getCount() - 1, R.id.chat_message_text)));
        // Four rows are the three earlier ones plus "Still here", which shows that "Not for this
        // chat" was never added.
        assertEquals(4, chat.chatAdapter.getCount());
    }

    @Test
    public void dateRequestIsDeclinedThenAccepted() throws Exception {
        String matchTime = matched();
        otherJoinsAndSays("Shall we meet?");
        openChat(matchTime, true, true);
        appTypes("Yes");
        // Draining the app's reply leaves the queue empty, so the next otherGets returns the
        // answer to the request.
        otherGets();

        String[] places = {"Union Square Cafe", "Bryant Park Grill"};
        for (int i = 0; i < 2; i++) {
            // Two chat messages come first, so the first request becomes row 3 and the second row
            // 4.
            final int count = i + 3;
            post("requestForDate", otherToken, json("userID", me, "place", places[i], "location", at(ME_AT)));
            waitFor("the request", () -> chat.chatAdapter.getCount() == count);
            assertEquals("Request for a Date at " + places[i], rowText(count - 1, R.id.chat_message_text));
            // A pending request shows its accept and decline buttons.
            assertEquals(View.VISIBLE, row(count - 1).findViewById(R.id.chat_response_layout).getVisibility());
            assertEquals(View.VISIBLE, chat.findViewById(R.id.timer_textview).getVisibility());
            row(count - 1).findViewById(i == 0 ? R.id.chat_decline_button : R.id.chat_accept_button).performClick();
            // The trailing space matches the app's text; the status row shows it without the
            // place, while the message to the other user adds it.
            String answer = i == 0 ? "Request declined " : "Request accepted ";
            assertEquals(answer + places[i], otherGets().getString("message"));
            // The stored requestStatus becomes 2 after the decline (i = 0) and 1 after the accept
            // (i = 1).
            assertEquals(2 - i, post("postMatches", otherToken, new JSONObject()).getJSONArray("data").getJSONObject(0).getInt("requestStatus"));
            assertEquals(answer, rowText(count - 1, R.id.chat_status_text));
            assertEquals(View.GONE, row(count - 1).findViewById(R.id.chat_response_layout).getVisibility());
        }
        // Once a date is accepted, the countdown is hidden.
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.timer_textview).getVisibility());
        // Reopened, the history holds both requests with their answers, not my own replies.
        chat.socket.disconnect();
        openChat(matchTime, true, true);
        // Two chat messages plus two requests make 4 rows.
        assertEquals(4, chat.chatAdapter.getCount());
        assertEquals("Request accepted ", rowText(3, R.id.chat_status_text));
    }

    /** Opens the three-dots menu and chooses its item at that position. */
    void chooseMenuItem(int position) {
        // The click opens a popup menu as a separate window, and idling lets it attach.
        chat.findViewById(R.id.three_dots_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(chat.getWindowManager())).getViews();
        // The popup is the window added last.
        View menu = windows.get(windows.size() - 1);
        // The loop descends through first children until it reaches the menu's ListView.
        while (!(menu instanceof ListView)) {
            menu = ((ViewGroup) menu).getChildAt(0);
        }
        ((ListView) menu).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportedMessageLeavesTheListAndMenuReportsTheUserAfterConfirmation() throws Exception {
        String matchTime = matched();
        for (int i = 0; i < 2; i++) {
            // Two throwaway users report the other user first, so the app user's report is the
            // third.
            post("reportUser", serverLogin(newUserId(), "Reporter", "male"), json("userID", other));
        }
        otherJoinsAndSays("Something rude");
        // Opened as the match screen does, not from the matches list.
        openChat(matchTime, false, true);

        row(0).performLongClick();
        // A fresh row is built after the long click, so the report button acts on message 0
        // through the adapter.
        row(0).findViewById(R.id.chat_report_button).performClick();
        waitFor("the report", () -> chat.chatAdapter.getCount() == 0);
        // The message is gone from the list and also from the server's history.
        assertEquals(0, post("enterChatRoom", myToken(), json("userID", other)).getJSONArray("chatDetails").length());

        chooseMenuItem(0);
        // Item 0 asks for confirmation, and cancelling closes the dialog without acting.
        assertEquals(Constants.kKeyForReportBlockMsg, appDialogText());
        CommonUtility.dialog.findViewById(R.id.cancel_button).performClick();
        assertNull(appDialogText());
        chooseMenuItem(1);
        // Item 1, once confirmed with OK, reports the user, closes the chat and starts
        // MainActivity.
        CommonUtility.dialog.findViewById(R.id.ok_button).performClick();
        waitFor("home", () -> chat.isFinishing());
        assertEquals(MainActivity_.class.getName(), started(chat).getComponent().getClassName());
        // Reported a third time, the other user's account is deactivated.
        assertEquals(408, post("postMatches", otherToken, new JSONObject()).getInt("statusCode"));
    }

    @Test
    public void blockingFromTheMatchScreensChatLeavesAnEmptyMatchesList() throws Exception {
        openChat(matched(), false, true);
        chooseMenuItem(0);
        CommonUtility.dialog.findViewById(R.id.ok_button).performClick();
        waitFor("home", () -> chat.isFinishing());
        // The main screen opens with the very intent the chat started.
        MainActivity_ main = openMain(started(chat));
        assertTrue(topFragment(main) instanceof PostMatchUsersFragment);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.post_matched_users_listview)).getAdapter().getItemCount());
    }

    @Test
    public void closedWindowClosesTheChatUnlessTheDateWasAcceptedAndRefusalsShow() throws Exception {
        String matchTime = matched();
        // The history is not awaited, since the chat closes before its adapter is ever set.
        final ChatActivity_ closed = openChat(LONG_AGO, true, false);
        waitFor("the chat to close", () -> closed.isFinishing());
        assertNull(closed.chatAdapter);
        // On closing, the chat flags the matches list for a reload.
        assertTrue(CommonUtility.isNeedToReloadPostMatches(closed));

        post("requestForDate", otherToken, json("userID", me, "place", "Union Square Cafe", "location", at(ME_AT)));
        // The app user accepts straight at the server, with the requestStatus 1 that the accept
        // button also leaves.
        post("requestDateResponse", myToken(), json("userID", other, "requestStatus", 1));
        openChat(LONG_AGO, true, true);
        // The same long-ago time now keeps the chat open, because the date was accepted.
        assertFalse(chat.isFinishing());
        assertEquals("Request accepted ", rowText(0, R.id.chat_status_text));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.timer_textview).getVisibility());
        chat.socket.disconnect();
        // The send below must find the socket already closed.
        waitFor("the socket to close", () -> !chat.socket.connected());
        appTypes("Anyone there?");
        assertEquals("Unable to connect. Please try again.", ShadowToast.getTextOfLatestToast());
        // The send fails with a toast and adds no row.
        assertEquals(1, chat.chatAdapter.getCount());

        post("blockUser", otherToken, json("userID", me));
        // With the other user having blocked the app user, even the real match time is refused,
        // and no history loads.
        final ChatActivity_ blocked = openChat(matchTime, true, false);
        waitFor("the refusal", () -> appDialogText() != null);
        assertEquals("No match with this user.", appDialogText());
        assertNull(blocked.chatAdapter);
    }

}
