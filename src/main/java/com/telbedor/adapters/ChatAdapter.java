/*
 * getView builds a fresh row for each message and picks its side and colours by comparing the
 * sender with the user id read at construction. Accept and Decline call sendResponseForDate. It
 * keeps the message and the answer in fields and posts them through UserService together with this
 * adapter, so the service can call responseCallBack, which hands the reply text to
 * ChatActivity.confirmOrDeclineDate. Report and Cancel depend on selectedMsgPosition, which a long
 * press sets and ChatActivity.reportOrCancelSelectedMsg acts on. reportMessage records
 * reportedMsgPosition, which ChatActivity reads through getReportedMsgPosition.
 */
package com.telbedor.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telbedor.ChatActivity;
import com.telbedor.R;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.models.ChatMessage;
import com.telbedor.models.request.DatePlaceResponseRequest;
import com.telbedor.models.request.reportOptions.ReportMessageRequest;
import com.telbedor.services.UserService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Chat rows: the user's own messages on the right, the other user's on the left. A date request
 * shows its place; its receiver answers it with Accept or Decline while it has no response, and
 * the answer goes to the server and then, as a reply message, to the requester. A long press on
 * one of the other user's messages offers Report and Cancel.
 */
public class ChatAdapter extends BaseAdapter {

    ChatActivity chatActivity;
    ArrayList<ChatMessage> chatMessages;
    ListView listView;
    String currentUserId;
    /**
     * Row that shows Report and Cancel after a long press, or -1.
     */
    int selectedMsgPosition = -1;
    /**
     * Row whose report was sent last. ChatActivity removes it when the report succeeds.
     */
    int reportedMsgPosition = -1;
    /**
     * The date request being answered and its answer, kept until responseCallBack.
     */
    ChatMessage respondedMessage;
    double requestResponse;

    public ChatAdapter(ChatActivity chatActivity, ArrayList<ChatMessage> chatMessages, ListView listView) {
        this.chatActivity = chatActivity;
        this.chatMessages = chatMessages;
        this.listView = listView;
        // Read once here. Each row's side and colours, and whether it offers Accept/Decline or
        // Report, depend on it, so a different signed-in user needs a new adapter.
        currentUserId = CommonUtility.getCurrentUserId(chatActivity);
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id moves to a different message when
        // messages are inserted or removed above it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused. Each call inflates a new row, so every visibility and
        // listener set below starts from the layout's defaults.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(chatActivity).inflate(R.layout.chat_message_item, parent, false);
        LinearLayout bubbleLayout = layout.findViewById(R.id.chat_bubble_layout);
        TextView messageText = layout.findViewById(R.id.chat_message_text);
        TextView statusText = layout.findViewById(R.id.chat_status_text);
        LinearLayout responseLayout = layout.findViewById(R.id.chat_response_layout);
        LinearLayout reportLayout = layout.findViewById(R.id.chat_report_layout);

        final ChatMessage chatMessage = chatMessages.get(position);
        boolean isOwnMessage = chatMessage.getFromID().equals(currentUserId);
        layout.setGravity(isOwnMessage ? Gravity.END : Gravity.START);
        // Own messages get a pink bubble with white text, and the other user's get a white bubble
        // with black text; the values are ARGB.
        bubbleLayout.setBackgroundColor(isOwnMessage ? 0xFFF06292 : 0xFFFFFFFF);
        messageText.setTextColor(isOwnMessage ? 0xFFFFFFFF : 0xFF000000);

        String message = chatMessage.getMessage();
        // A reply built by responseCallBack is the accepted or declined string followed by the
        // place name. So a DATE_REQUEST message whose text contains either string is shown as
        // plain text, not as a new request with buttons. For example, the accepted string followed
        // by a place name matches here.
        boolean isDateReply = message != null && (message.contains(Constants.ChatStrings.kStringForRequestAccepted) || message.contains(Constants.ChatStrings.kStringForRequestDeclined));
        if (chatMessage.getMessageType().equalsIgnoreCase(Constants.MessageType.DATE_REQUEST) && !isDateReply) {
            messageText.setText(Constants.ChatStrings.kStringForRequestSent + chatMessage.getLocationName());
            statusText.setVisibility(View.VISIBLE);
            // A stored response takes precedence over ownership, so both sides see the outcome
            // once it is set. Until then the sender sees the sent label, and only the receiver
            // gets the buttons.
            if (chatMessage.getResponse() == Constants.DatePlaceResponse.ACCEPTED) {
                statusText.setText(Constants.ChatStrings.kStringForRequestAccepted);
            } else if (chatMessage.getResponse() == Constants.DatePlaceResponse.DECLINED) {
                statusText.setText(Constants.ChatStrings.kStringForRequestDeclined);
            } else if (isOwnMessage) {
                statusText.setText(Constants.ChatStrings.kStringForSent);
            } else {
                statusText.setVisibility(View.GONE);
                responseLayout.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.chat_accept_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // chatMessage is this row's final local, so each button answers the
                        // request shown in its own row.
                        sendResponseForDate(chatMessage, Constants.DatePlaceResponse.ACCEPTED);
                    }
                });
                layout.findViewById(R.id.chat_decline_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendResponseForDate(chatMessage, Constants.DatePlaceResponse.DECLINED);
                    }
                });
            }
        } else {
            messageText.setText(message);
        }

        // Only the other user's messages can be long-pressed and reported.
        if (!isOwnMessage) {
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A single field serves the whole list, so a long press on another row moves
                    // the Report/Cancel choice to that row; getView shows it when that position is
                    // drawn again.
                    selectedMsgPosition = position;
                    chatActivity.reportOrCancelSelectedMsg();
                    return true;
                }
            });
            if (selectedMsgPosition == position) {
                reportLayout.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.chat_report_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportMessage(position, chatMessage);
                    }
                });
                layout.findViewById(R.id.chat_cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the field hides the choice once ChatActivity redraws the list.
                        selectedMsgPosition = -1;
                        chatActivity.reportOrCancelSelectedMsg();
                    }
                });
            }
        }
        return layout;
    }

    void sendResponseForDate(ChatMessage chatMessage, double requestStatus) {
        // When offline the tap does nothing, and no field changes.
        if (chatActivity.dateNightApp.isConnected()) {
            // Stored before the request goes out because responseCallBack takes no arguments and
            // reads these fields. A second answer given before the first returns replaces them.
            respondedMessage = chatMessage;
            requestResponse = requestStatus;
            DatePlaceResponseRequest request = new DatePlaceResponseRequest();
            request.setDeviceID(CommonUtility.getDeviceID(chatActivity));
            // The matched user is the request's sender, since only the receiver is offered the
            // buttons.
            request.setMatchedUserID(chatMessage.getFromID());
            request.setMessageID(chatMessage.getMessgaeID());
            request.setRequestStatus(requestStatus);
            List<Header> headers = new ArrayList<>();
            headers.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(chatActivity)));
            chatActivity.dateNightApp.showProgress(chatActivity, Constants.kMsgWhileSendingDateRequest);
            // The adapter is passed along so the service can call responseCallBack on success.
            new UserService().saveResponseForDate(request, headers, chatActivity, this);
        }
    }

    void reportMessage(int position, ChatMessage chatMessage) {
        if (chatActivity.dateNightApp.isConnected()) {
            // This is an index into chatMessages as the list stands now; ChatActivity uses it
            // after the report succeeds.
            reportedMsgPosition = position;
            selectedMsgPosition = -1;
            ReportMessageRequest request = new ReportMessageRequest();
            request.setDeviceID(CommonUtility.getDeviceID(chatActivity));
            request.setUserID(chatMessage.getFromID());
            request.setMessageID(chatMessage.getMessgaeID());
            chatActivity.dateNightApp.showProgress(chatActivity);
            new UserService().reportMessage(request, chatActivity);
        }
    }

    public int getReportedMsgPosition() {
        return reportedMsgPosition;
    }

    /**
     * Called by UserService once the server has stored the answer to respondedMessage: marks the
     * request, stops the match timer on an accepted date and sends the requester the reply.
     */
    public void responseCallBack() {
        // The answer was kept as a double. The cast fits it into ChatMessage.response, which
        // getView checks on the next redraw.
        respondedMessage.setResponse((int) requestResponse);
        boolean accepted = requestResponse == Constants.DatePlaceResponse.ACCEPTED;
        if (accepted) {
            chatActivity.stopTimer();
        }
        String reply = accepted ? Constants.ChatStrings.kStringForRequestAccepted : Constants.ChatStrings.kStringForRequestDeclined;
        chatActivity.confirmOrDeclineDate(reply + respondedMessage.getLocationName(), respondedMessage);
    }
}
