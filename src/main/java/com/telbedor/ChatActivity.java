/*
 * Runs a one-to-one chat screen with a matched user. It reads the partner's name, image, id and
 * match time from the launching intent, and when the app is connected it asks the server to enter
 * the chat room after each resume. That reply shows the filtered history and opens a Socket.IO
 * connection. Outgoing text and date-request replies are emitted on the chat event, while incoming
 * chat events from this partner are parsed into the same chatMessageArrayList that backs the
 * ChatAdapter. For chats that are not new, a CountDownTimer shows the match time left and closes
 * the screen when it runs out. Menu choices set a block or report flag that blockOrReport later
 * consumes.
 */
package com.telbedor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbedor.adapters.ChatAdapter;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.constants.DateUtility;
import com.telbedor.models.ChatMessage;
import com.telbedor.models.request.EnterChatRoomRequest;
import com.telbedor.models.request.reportOptions.BlockOrReportUserRequest;
import com.telbedor.services.UserService;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.chat_layout)
public class ChatActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    @App
    public DateNight dateNightApp;
    /**
     * Created once in connectSocket and then reused. onStop and backToMain disconnect it but never
     * set it back to null, so later connectSocket calls reconnect the same instance with its
     * listeners.
     */
    Socket socket;
    Bundle extras;
    ChatAdapter chatAdapter;
    /**
     * Only one timer is ever built, because responseCallBack checks for null; a later
     * enter-chat-room reply keeps the countdown that is already running.
     */
    CountDownTimer timer;
    @ViewById(R.id.chat_layout)
    RelativeLayout chatLayout;
    @ViewById(R.id.back_icon)
    public
    ImageView backImageview;
    @ViewById(R.id.user_image_view)
    ImageView userImageview;
    @ViewById(R.id.username_textview)
    TextView usernameTextview;
    @ViewById(R.id.timer_textview)
    TextView timerTextview;
    @ViewById(R.id.chat_editview)
    EditText chatEditText;
    @ViewById(R.id.chat_listview)
    ListView chatListview;
    /**
     * At most one of these is true: onMenuItemClick sets one and clears the other, and
     * blockOrReport clears the one it sends.
     */
    boolean blockUser, reportUser;
    String chatUserId;
    @ViewById(R.id.three_dots_imageview)
    ImageView threeDotsImageview;
    @ViewById(R.id.send_msg_button)
    ImageView sendMsg;
    ArrayList<ChatMessage> chatMessageArrayList;
    /**
     * True when the intent says the chat was opened from the main screen, in which case backToMain
     * only finishes instead of starting MainActivity_. Stays false when the extra is absent.
     */
    boolean shouldOpenMainActivity;

    /**
     * Runs once the views are bound. extras must be non-null, since every extra is read from it
     * without a check; containsKey guards only the from-main flag.
     */
    @AfterViews
    void init() {
        extras = getIntent().getExtras();
        if (extras.containsKey(Constants.kKeyForIsChatFromMainActivity)) {
            shouldOpenMainActivity = extras.getBoolean(Constants.kKeyForIsChatFromMainActivity);
        }

        getWindow().setBackgroundDrawable(getResources().getDrawable(R.mipmap.background_main));
        CommonUtility.setStatusBarColor(this);
        String userName = extras.getString(Constants.kKeyForChatUserName);
        usernameTextview.setText(userName);
        CommonUtility.displayImage(ChatActivity.this, extras.getString(Constants.kKeyForChatUserImagePath), userImageview);
        chatUserId = extras.getString(Constants.kKeyForChatUserId);
        CommonUtility.setCurrentChatId(chatUserId, this);
    }

    /**
     * Hides the countdown and cancels it. Does nothing if no timer was started, as for a new chat
     * or when no match time was passed.
     */
    public void stopTimer() {
        if (timer != null) {
            timerTextview.setVisibility(View.INVISIBLE);
            timer.cancel();
        }
    }

    /**
     * Toggles between VISIBLE and INVISIBLE. It is called on every timer tick in the last hour, so
     * at the 600 ms tick rate the text flashes.
     */
    void blinkTime(TextView textView) {
        if (textView.getVisibility() == View.VISIBLE)
            textView.setVisibility(View.INVISIBLE);
        else
            textView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the enter-chat-room request only when the app reports a connection; otherwise nothing
     * is loaded. hideProgress is called in onStop.
     */
    void enetrChatRoom() {
        if (dateNightApp.isConnected()) {
            List<Header> headers = new ArrayList<>();
            headers.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(this)));
            EnterChatRoomRequest enterChatRoomRequest = new EnterChatRoomRequest();
            enterChatRoomRequest.setDeviceID(CommonUtility.getDeviceID(this));
            enterChatRoomRequest.setMatchedUserID(chatUserId);
            dateNightApp.showProgress(ChatActivity.this);
            new UserService().enterChatRoom(enterChatRoomRequest, headers, this);
        }
    }

    /**
     * Single handler for server replies, chosen by requestedCall. For enter-chat-room, chatList is
     * the stored history and isNewRequest is a flag where 1 marks a new chat; the other cases
     * ignore both arguments.
     */
    public void responseCallBack(Constants.Calls requestedCall, final ChatMessage chatList[], double isNewRequest) {
        switch (requestedCall) {

            case kKeyForEnterChatRoom:
                int isNewChat = (int) isNewRequest;
                String matchedTime = extras.getString(Constants.kKeyForMatchTime);
                // Without a match time nothing else happens: no timer, no history and no socket.
                if (matchedTime == null || matchedTime.isEmpty()) {
                    return;
                }
                long timeValue = DateUtility.getLeftMatchTime(matchedTime);
                // One-element array so the anonymous timer can write the minutes value; it is not
                // read outside onTick.
                final long[] value = new long[1];
                // Only chats that are not new (a flag other than 1) get a visible countdown.
                if (isNewChat != 1) {
                    timerTextview.setVisibility(View.VISIBLE);
                    if (timer == null) {
                        // Counts down the remaining match time with a tick every 600 ms, so the
                        // display updates more than once a second.
                        timer = new CountDownTimer(timeValue, 600) {
                            public void onTick(long millisUntilFinished) {
                                // Example: 3725000 ms left gives 3725 s, value[0] = 62 minutes, h
                                // = 1, m = 2 and s = 3725 - (120 + 3600) = 5, shown as 01:02:05.
                                millisUntilFinished /= 1000;
                                long s, m, h;
                                value[0] = millisUntilFinished / 60;
                                h = value[0] / 60;
                                m = value[0] - (h * 60);
                                s = millisUntilFinished - (m * 60 + h * 60 * 60);

                                // With under five hours left the text turns red; nothing here sets
                                // it back to another color.
                                if (h < 5) {
                                    timerTextview.setTextColor(Color.RED);

                                }

                                // Each part under 10 gets a leading zero, so 5 seconds shows as
                                // 05.
                                timerTextview.setText((h > 9 ? h : "0" + h) + ":" + (m > 9 ? m : "0" + m) + ":" + (s > 9 ? s : "0" + s));
                                // In the last hour (h is 0) every tick toggles visibility, which
                                // makes the time blink.
                                if (h < 1)
                                    blinkTime(timerTextview);
                            }

                            // When the time runs out, the screen sets the reload-post-matches flag
                            // and closes.
                            public void onFinish() {
                                CommonUtility.setIsNeedToReloadPostMatches(true, ChatActivity.this);
                                finish();
                            }
                        }.start();
                    }
                } else {
                    timerTextview.setVisibility(View.INVISIBLE);
                }
                // An expired match of an existing chat stops here, so neither the history nor the
                // socket is set up. New chats continue regardless of the time.
                if (isNewChat != 1 && timeValue <= 0)
                    return;

                dateNightApp.setActivity(this);
                // A fresh list is built on each enter-chat-room reply. The adapter, the socket
                // handler and send all add to this same list.
                chatMessageArrayList = new ArrayList<>();
                for (int i = 0, size = chatList.length; i < size; i++) {
                    String message = chatList[i].getMessage();

                    // Normal messages are always kept; other types, such as date requests, go
                    // through the sender check below.
                    if (chatList[i].getMessageType().equalsIgnoreCase(Constants.MessageType.NORMAL))
                        chatMessageArrayList.add(chatList[i]);
                    else {
                        // Own accept/decline replies to date requests are not shown
                        if (chatList[i].getFromID().equals(CommonUtility.getCurrentUserId(this))) {
                            if (!message.contains(Constants.ChatStrings.kStringForRequestAccepted) && !message.contains(Constants.ChatStrings.kStringForRequestDeclined))
                                chatMessageArrayList.add(chatList[i]);
                        } else {
                            chatMessageArrayList.add(chatList[i]);
                        }
                    }
                }

                // Detaching the old adapter before attaching a new one means a repeated reply
                // replaces the history instead of adding to it.
                chatAdapter = null;
                chatListview.setAdapter(null);
                chatAdapter = new ChatAdapter(ChatActivity.this, chatMessageArrayList, chatListview);
                chatListview.setAdapter(chatAdapter);
                // Transcript mode together with stack-from-bottom keeps the newest messages in
                // view and scrolls down when items are added while the list is at its end.
                chatListview.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                chatListview.setStackFromBottom(true);
                // connectSocket creates the socket only on the first call and connects on every
                // call. It runs after the list exists, so incoming messages have a list to join.
                connectSocket();
                // Touching the input scrolls to the last message. Returning false lets the
                // EditText handle the touch as usual.
                chatEditText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (chatAdapter != null && chatAdapter.getCount() > 0)
                            scrollMyListViewToBottom();
                        return false;
                    }
                });
                break;
            case kKeyForReportMessage:
                // Removes the message at the position the adapter recorded as reported, then
                // refreshes the list on the UI thread.
                chatMessageArrayList.remove(chatAdapter.getReportedMsgPosition());
                reportOrCancelSelectedMsg();
                break;
            // After a block or report reply the screen goes back to main; the fall-through into
            // default only breaks.
            case kKeyForBlockUser:
            case kKeyForReportUser:
                backToMain();
            default:
                break;
        }
    }

    /**
     * Posts updateListView to the UI thread, so it can be called from any thread.
     */
    public void reportOrCancelSelectedMsg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListView();
            }
        });
    }

    @Click({R.id.back_icon, R.id.send_msg_button})
    void clickActions(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                backToMain();
                break;
            case R.id.send_msg_button:
                // With no app connection a tap on send does nothing. When the app is connected but
                // the socket is not, the user gets the unable-to-connect toast.
                if (dateNightApp.isConnected()) {
                    if (socket != null && socket.connected()) {
                        // The text is trimmed, so blank input sends nothing and leaves the field
                        // as it is.
                        final String msgText = chatEditText.getText().toString().trim();
                        if (!msgText.isEmpty()) {
                            final JSONObject obj = new JSONObject();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        obj.put(Constants.SocketFields.kKeyForAccessToken, CommonUtility.getFacebookToken(ChatActivity.this));
                                        obj.put(Constants.SocketFields.kKeyForDeviceID, CommonUtility.getDeviceID(ChatActivity.this));
                                        obj.put(Constants.SocketFields.kKeyForUserID, chatUserId);
                                        obj.put(Constants.SocketFields.kKeyForMessageType, Constants.MessageType.NORMAL);
                                        obj.put(Constants.SocketFields.kKeyForMessage, msgText);
                                        obj.put(Constants.SocketFields.kKeyForMyName, CommonUtility.getCurrentUserDetails(ChatActivity.this).getUsername());
                                        // The message is emitted first, then added to the local
                                        // list with the current user as sender and the current UTC
                                        // time, so it shows without waiting for the server.
                                        socket.emit(Constants.SocketFields.CHAT_CONNECTION, obj);
                                        ChatMessage msg = new ChatMessage();
                                        msg.setMessage(msgText);
                                        msg.setFromID(CommonUtility.getCurrentUserId(ChatActivity.this));
                                        msg.setToID(chatUserId);
                                        msg.setMessageTime(DateUtility.getCurrentTimeUTC());
                                        msg.setMessageType(Constants.MessageType.NORMAL);
                                        chatMessageArrayList.add(msg);
                                        updateListView();
                                        chatEditText.setText("");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                    } else {
                        Toast.makeText(this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    /**
     * MainActivity_ is started only when the chat was not opened from main, after it is told to
     * show the choose-dating-place fragment. The shared flags are written before finish.
     */
    void backToMain() {
        DateNight.hideSoftKeyboard(ChatActivity.this);
        if (!shouldOpenMainActivity) {
            CommonUtility.setShouldShowDatePlaces(true, ChatActivity.this);
            CommonUtility.setRequiredFragment(Constants.RequiredFragment.CHOOSE_DATING_PLACE, ChatActivity.this);
            startActivity(new Intent(ChatActivity.this, MainActivity_.class));
        }
        CommonUtility.setIsChatFromMainActivity(true, ChatActivity.this);
        CommonUtility.setIsNeedToReloadPostMatches(true, ChatActivity.this);
        // Disconnects only; the socket and its listeners are kept for a later connect.
        if (socket != null)
            socket.disconnect();

        finish();
    }

    /**
     * Does nothing before the first enter-chat-room reply, while chatAdapter is still null.
     */
    void updateListView() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
            dateNightApp.scrollToBottom(chatListview);
        }
    }

    /**
     * Builds the socket and its listeners once, then calls connect on every call. On connect it
     * logs in with the access token and device id, and each chat event is parsed on the UI thread
     * and added to the list. A bad server URL only prints the stack trace.
     */
    void connectSocket() {
        try {
            if (socket == null) {
                socket = IO.socket(Constants.ServiceConstants.SERVER_URL);
                socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put(Constants.SocketFields.kKeyForAccessToken, CommonUtility.getFacebookToken(ChatActivity.this));
                            obj.put(Constants.SocketFields.kKeyForDeviceID, CommonUtility.getDeviceID(ChatActivity.this));
                            socket.emit(Constants.SocketFields.LOGIN_CONNECTION, obj);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).on(Constants.SocketFields.CHAT_CONNECTION, new Emitter.Listener() {

                    @Override
                    public void call(Object... args) {
                        // The first argument is taken as the message object. Its fields are read
                        // with getString and getInt, so any missing key throws JSONException and
                        // the message is dropped.
                        final JSONObject data = (JSONObject) args[0];
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ChatMessage msg = new ChatMessage();
                                try {
                                    msg.setMessage(data.getString(Constants.SocketFields.kKeyForMessage));
                                    msg.setMessageTime(data.getString(Constants.SocketFields.kKeyForMessageTime));
                                    msg.setFromID(data.getString(Constants.SocketFields.kKeyForFromID));
                                    // A message from another match belongs to that chat.
                                    if (!msg.getFromID().equals(chatUserId)) return;
                                    msg.setToID(data.getString(Constants.SocketFields.kKeyForToID));
                                    msg.setMessgaeID(data.getString(Constants.SocketFields.kKeyForMessageID));
                                    String msgType = data.getString(Constants.SocketFields.kKeyForMessageType);
                                    msg.setMessageType(msgType);
                                    msg.setResponse(data.getInt(Constants.SocketFields.kKeyForUpdateResponseStatus));
                                    // Only date requests carry a location name and a two-value
                                    // location array.
                                    if (msgType.equalsIgnoreCase(Constants.MessageType.DATE_REQUEST)) {
                                        msg.setLocationName(data.getString(Constants.SocketFields.kKeyForLocationName));
                                        JSONArray loc = data.getJSONArray(Constants.SocketFields.kKeyForLocation);
                                        Double dLoc[] = {(Double) loc.get(0), (Double) loc.get(1)};
                                        msg.setLocation(dLoc);
                                    }
                                    chatMessageArrayList.add(msg);
                                    updateListView();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {

                    @Override
                    public void call(Object... args) {
                    }

                });
            }
            // Reached on every call, even when the socket already exists; this is how a reply that
            // comes after onStop connects it again.
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits a date-request chat event that reuses the location and location name of the given
     * message, with msgText as the text. Unlike send, it adds nothing to the list and only
     * refreshes it.
     */
    public void confirmOrDeclineDate(final String msgText, final ChatMessage chatMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put(Constants.SocketFields.kKeyForAccessToken, CommonUtility.getFacebookToken(ChatActivity.this));
                    obj.put(Constants.SocketFields.kKeyForDeviceID, CommonUtility.getDeviceID(ChatActivity.this));
                    obj.put(Constants.SocketFields.kKeyForUserID, chatUserId);
                    obj.put(Constants.SocketFields.kKeyForMessageType, Constants.MessageType.DATE_REQUEST);
                    obj.put(Constants.SocketFields.kKeyForMessage, msgText);
                    obj.put(Constants.SocketFields.kKeyForMyName, CommonUtility.getCurrentUserDetails(ChatActivity.this).getUsername());
                    obj.put(Constants.SocketFields.kKeyForLocationName, chatMessage.getLocationName());
                    JSONArray loc = new JSONArray();
                    loc.put(chatMessage.getLocation()[0]);
                    loc.put(chatMessage.getLocation()[1]);

                    obj.put(Constants.SocketFields.kKeyForLocation, loc);

                    socket.emit(Constants.SocketFields.CHAT_CONNECTION, obj);

                    updateListView();
                    chatEditText.setText("");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to the list so the selection runs on a later pass of the UI queue. It selects the last
     * item, for example index 9 for ten messages.
     */
    private void scrollMyListViewToBottom() {
        chatListview.post(new Runnable() {
            @Override
            public void run() {
                chatListview.setSelection(chatAdapter.getCount() - 1);
            }
        });
    }

    /**
     * Opens the block/report menu anchored on v, with this activity handling the item clicks.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_report_actions);
        popup.show();
    }

    /**
     * backToMain already calls finish; super then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        backToMain();
        super.onBackPressed();
    }

    /**
     * Closes the socket whenever the screen stops. onPostResume later re-enters the chat room, and
     * that reply calls connectSocket again.
     */
    @Override
    protected void onStop() {
        dateNightApp.hideProgress();
        if (socket != null && socket.connected()) {
            socket.disconnect();
        }
        super.onStop();
    }

    /**
     * Stops the countdown so it cannot tick or finish after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    /**
     * Each return to the screen requests the chat room again, so while the app is connected the
     * history and socket are rebuilt on every resume.
     */
    @Override
    protected void onPostResume() {
        enetrChatRoom();
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both items show the same confirmation dialog. The flag set here tells blockOrReport which
     * request to send.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_block:
                blockUser = true;
                reportUser = false;
                CommonUtility.showAppDialog(Constants.kKeyForReportBlockMsg, this);
                return true;

            case R.id.action_report:
                reportUser = true;
                blockUser = false;
                CommonUtility.showAppDialog(Constants.kKeyForReportBlockMsg, this);
                return true;

            default:
                return false;
        }
    }

    /**
     * Sends the block or report request for the partner, depending on which flag is set. It clears
     * that flag, so a repeat call without a new menu choice sends no request.
     */
    public void blockOrReport() {
        UserService userService = new UserService();
        BlockOrReportUserRequest blockUserRequst = new BlockOrReportUserRequest();
        blockUserRequst.setUserID(chatUserId);
        blockUserRequst.setDeviceID(CommonUtility.getDeviceID(this));
        dateNightApp.showProgress(ChatActivity.this);
        if (blockUser) {
            blockUser = false;
            userService.blockOrReportUser(blockUserRequst, Constants.Calls.kKeyForBlockUser, Constants.ServiceConstants.BLOCK_USER_REQUEST_URL_EXTRA, this);
        } else if (reportUser) {
            reportUser = false;
            userService.blockOrReportUser(blockUserRequst, Constants.Calls.kKeyForReportUser, Constants.ServiceConstants.REPORT_USER_REQUEST_URL_EXTRA, this);
        }
    }
}
