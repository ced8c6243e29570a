/*
 * Lists the users the logged-in user was matched with, and for one selected match, nearby date
 * places. init hides the screen and calls fetchUsersList, and each server reply comes back through
 * responseCallBack, keyed by Constants.Calls: the matched users reply fills the horizontal list
 * and may request places for one user; the places reply fills the places list; the date request
 * reply opens chat. The adapters and clicks share state through currentChatUserPosition and
 * currentLocationPosition, which index matchedUserData and nearLocationsList. Sending a request or
 * opening chat reads those arrays, so they must already be filled.
 */
package com.telbedor.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telbedor.ChatActivity_;
import com.telbedor.MainActivity;
import com.telbedor.R;
import com.telbedor.adapters.CustomNearDateLocationsAdapter;
import com.telbedor.adapters.CustomPostMatchedUsersAdapter;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.constants.DateUtility;
import com.telbedor.models.request.DatePlaceRequest;
import com.telbedor.models.request.LogoutRequest;
import com.telbedor.models.request.NearLocationsData;
import com.telbedor.models.request.userLocation.Locations;
import com.telbedor.models.response.nearDateLocs.DateLocationsData;
import com.telbedor.models.response.postMatchedUsers.PostMatchedUserData;
import com.telbedor.services.UserService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Post match users fragment. Shows the users the logged in user was matched
 * with and, for the selected user, nearby date locations. Sending a date
 * request with a place or tapping chat opens the chat screen.
 */

@EFragment(R.layout.post_matches_user_layout)
public class PostMatchUsersFragment extends Fragment {
    /**
     * Initialize Views
     */
    @ViewById(R.id.post_matched_users_parent_layout)
    RelativeLayout parentLayout;
    /**
     * Container whose background is made partly transparent in init.
     */
    @ViewById(R.id.post_matched_users_layout)
    LinearLayout postMatchedUsersLayout;
    /**
     * Horizontal RecyclerView holding one entry per matched user.
     */
    @ViewById(R.id.post_matched_users_listview)
    RecyclerView postMatchedUsersView;
    @ViewById(R.id.places_layout)
    LinearLayout placesLayout;
    @ViewById(R.id.send_layout)
    LinearLayout sendLayout;
    @ViewById(R.id.date_locations_listview)
    ListView nearDateLocListview;
    @ViewById(R.id.date_locations_layout)
    LinearLayout nearDateLocLayout;
    @ViewById(R.id.send_button)
    Button sendButton;


    /**
     * Class variables used to hold data
     */
    PostMatchedUserData[] matchedUserData;
    /**
     * Places for the current matched user, kept only when a places reply is non-empty.
     */
    DateLocationsData[] nearLocationsList;
    @App
    public DateNight dateNightApp;

    /**
     * Starts at -1 until a matched users reply picks a user, or an adapter calls
     * setCurrentChatUserPosition.
     */
    int currentChatUserPosition = -1;
    /**
     * Defaults to 0, so the first place is used until the places adapter sets another.
     */
    int currentLocationPosition;

    /**
     * Called after the views are injected.
     */
    @AfterViews
    void init() {
        ((MainActivity) getActivity()).showHeaderButtons(this);
        // Stores which screen is required next, through CommonUtility.
        CommonUtility.setRequiredFragment(Constants.RequiredFragment.CHECK_ALREADY_GIVEN_ANSWERS, getActivity());
        // Kept hidden until the matched users reply arrives and responseCallBack makes it visible.
        parentLayout.setVisibility(View.GONE);
        // The request is sent before the layout manager is set below, while the reply arrives
        // later through responseCallBack.
        fetchUsersList();
        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        postMatchedUsersView.setLayoutManager(llm);
        postMatchedUsersLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
        nearDateLocLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
    }

    /**
     * Method used to fetch the post matched users from the server.
     */
    public void fetchUsersList() {
        // A LogoutRequest carries only the device id here, which is all this call sends besides
        // the access token header.
        LogoutRequest request = new LogoutRequest();
        String deviceId = CommonUtility.getDeviceID(getActivity());
        request.setDeviceID(deviceId);
        List<Header> headerContents = new ArrayList<>();
        headerContents.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
        UserService userServices = new UserService();
        // The progress indicator is shown before the request; the false argument is passed through
        // to UserService.
        dateNightApp.showProgress(getActivity());
        userServices.getPostMatchedUsers(request, headerContents, this, false);
    }

    /**
     * Callback from UserService with the response of a request made by this
     * fragment.
     */
    public void responseCallBack(Constants.Calls call, PostMatchedUserData[] matchedUserData, DateLocationsData[] nearLocationsList) {
        // Each case uses only the arguments that belong to its call; the others are not read.
        switch (call) {
            case kKeyForPostMatchedUsers:
                parentLayout.setVisibility(View.VISIBLE);
                this.matchedUserData = matchedUserData;
                CustomPostMatchedUsersAdapter chatUsersListAdapter = new CustomPostMatchedUsersAdapter(
                        this.getActivity(), this.matchedUserData, this);
                postMatchedUsersView.setAdapter(chatUsersListAdapter);
                // Places are loaded only when the stored setting allows it and at least one match
                // exists.
                if (CommonUtility.shouldShowDatePlaces(this.getActivity()) && matchedUserData.length > 0) {
                    // Picks the position of the user whose chat is current, or 0 when none
                    // matches. With ids [a, b, c] and current chat id b: i=0 mismatches and sets
                    // 0, i=1 matches and sets 1, then the loop stops. With no match the value
                    // stays 0.
                    for (int i = 0; i < matchedUserData.length; i++) {
                        if (matchedUserData[i].getMatchedUserId().equals(
                                CommonUtility.getCurrentChatId(this.getActivity()))) {
                            currentChatUserPosition = i;
                            break;
                        } else {
                            currentChatUserPosition = 0;
                        }
                    }
                    // Requests places for the chosen user; their reply arrives as
                    // kKeyForNearLocations.
                    showDateLocations(matchedUserData[currentChatUserPosition].getMatchedUserId());
                }
                break;
            case kKeyForSendRequestForDate:
                // A successful date request goes straight to the chat screen with the current
                // match.
                openChat();
                break;
            case kKeyForNearLocations:
                // The send layout is shown even when the reply has no places.
                setSendLayoutVisiblity(View.VISIBLE);
                // An empty reply keeps the previous list and leaves the places layout as it was.
                if (nearLocationsList.length > 0) {
                    this.nearLocationsList = nearLocationsList;
                    makeLayoutVisible(placesLayout);
                    CustomNearDateLocationsAdapter dateLocationsListAdapter = new CustomNearDateLocationsAdapter(
                            this.getActivity(), nearLocationsList, this, nearDateLocListview);
                    nearDateLocListview.setAdapter(dateLocationsListAdapter);
                }
                break;
        }
    }

    /**
     * Only changes a layout that is GONE or INVISIBLE; a visible one is left alone.
     */
    void makeLayoutVisible(LinearLayout layout) {
        int visibility = layout.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public so the places adapter or other callers can show or hide the send button.
     */
    public void setButtonVisibility(int visible) {
        sendButton.setVisibility(visible);
    }

    /**
     * Method used to show the Date locations based on userId
     */
    public void showDateLocations(String userId) {
        // Without a connection no request is made and the places list is not updated.
        if (dateNightApp.isConnected()) {
            NearLocationsData request = new NearLocationsData();
            request.setDeviceID(CommonUtility.getDeviceID(getActivity()));
            request.setUserID(userId);
            List<Header> headerContents = new ArrayList<>();
            headerContents.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
            UserService userServices = new UserService();
            // Shows progress with the loading message; the reply returns through responseCallBack.
            dateNightApp.showProgress(this.getActivity(), Constants.kMsgWhileLoading);
            userServices.getNearDateLocations(request, headerContents, this);
        }
    }

    /**
     * Always makes the send layout visible, whatever value is passed.
     */
    public void setSendLayoutVisiblity(int visible) {
        makeLayoutVisible(sendLayout);
    }

    /*Handles send and chat button clicks*/
    @Click({R.id.send_button, R.id.chat_button})
    void requestActions(View view) {
        // Both buttons share this handler; the clicked view's id chooses the action.
        switch (view.getId()) {
            case R.id.send_button:
                requestForDate();
                break;
            case R.id.chat_button:
                openChat();
                break;
        }
    }

    /**
     * Method used to request for a date
     */
    void requestForDate() {
        // Sends nothing when offline.
        if (dateNightApp.isConnected()) {
            DatePlaceRequest request = new DatePlaceRequest();
            request.setDeviceID(CommonUtility.getDeviceID(getActivity()));
            // Uses the selected match and the selected place; both positions must point inside
            // their arrays, or indexing throws.
            request.setMatchedUserID(matchedUserData[this.getCurrentChatUserPosition()].getMatchedUserId());
            request.setPlace(nearLocationsList[this.getCurrentLocationPosition()].getName());
            request.setMessageType(Constants.MessageType.DATE_REQUEST);
            Locations nearLocation = nearLocationsList[this.getCurrentLocationPosition()].getLocation();
            // The place's coordinates are sent as a two-element array, latitude first, then
            // longitude.
            request.setLocation(new Double[]{nearLocation.getLat(), nearLocation.getLng()});
            List<Header> headerContents = new ArrayList<>();
            headerContents.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
            UserService userServices = new UserService();
            dateNightApp.showProgress(this.getActivity(), Constants.kMsgWhileLoading);
            userServices.reuestForDate(request, headerContents, this);
        }
    }

    /**
     * Method used to open a chat
     */
    void openChat() {
        if (dateNightApp.isConnected()) {
            // The time left for the match decides whether chat is still open.
            long leftMatchTime = DateUtility.getLeftMatchTime(matchedUserData[getCurrentChatUserPosition()].getMatchTime());
            int requestStatus = matchedUserData[getCurrentChatUserPosition()].getRequestStatus();
            // Chat opens when requestStatus is 1 or the match time has not run out; otherwise the
            // tap does nothing.
            if (requestStatus == 1 || leftMatchTime > 0) {
                showChatWithData(requestStatus);
            }
        }
    }

    /**
     * Method used to open the chat screen for the current matched user
     */
    void showChatWithData(int requestStatus) {
        // The flag is set before the intent reads it back, so the chat screen receives true.
        CommonUtility.setIsChatFromMainActivity(true, this.getActivity());
        Intent chatIntent = new Intent(this.getActivity(), ChatActivity_.class);
        chatIntent.putExtra(Constants.kKeyForChatUserId, matchedUserData[getCurrentChatUserPosition()].getMatchedUserId());
        chatIntent.putExtra(Constants.kKeyForChatUserImagePath, matchedUserData[getCurrentChatUserPosition()].getProfileImageUrl());
        chatIntent.putExtra(Constants.kKeyForChatUserName, matchedUserData[getCurrentChatUserPosition()].getUsername());
        chatIntent.putExtra(Constants.kKeyForMatchTime, matchedUserData[getCurrentChatUserPosition()].getMatchTime());
        // Passed under a literal key, not a Constants key, so the chat screen must read the same
        // literal.
        chatIntent.putExtra("requestStatus", requestStatus);
        chatIntent.putExtra(Constants.kKeyForIsChatFromMainActivity, CommonUtility.isChatFromMainActivity(this.getActivity()));
        startActivity(chatIntent);
    }

    public void setCurrentChatUserPosition(int position) {
        this.currentChatUserPosition = position;
    }

    public int getCurrentChatUserPosition() {
        return currentChatUserPosition;
    }

    public void setCurrentLocationPosition(int position) {
        this.currentLocationPosition = position;
    }

    int getCurrentLocationPosition() {
        return currentLocationPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload matches if a reload was requested
        if (CommonUtility.isNeedToReloadPostMatches(this.getActivity())) {
            // The flag is cleared before fetching, so later resumes don't refetch unless it is set
            // again.
            CommonUtility.setIsNeedToReloadPostMatches(false, this.getActivity());
            fetchUsersList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
