/*
 * Sends user, matching, settings and chat requests as POSTs through BaseService and routes each
 * JSON reply to the screen that asked for it. Each request method reads its caller objects from
 * the varargs and stores them in fields. It also stores the reply key in calls, then calls
 * sendRequest with itself as the handler. handleResponse reads those same fields back to pick a
 * switch branch and a callback target. Because the fields are shared, a reply is routed by
 * whichever request method ran last, so starting a second request before the first reply arrives
 * changes where the first reply goes.
 */
package com.telbedor.services;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.facebook.login.LoginManager;
import com.telbedor.ChatActivity;
import com.telbedor.LoginActivity;
import com.telbedor.MainActivity;
import com.telbedor.adapters.ChatAdapter;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.constants.JsonUtils;
import com.telbedor.fragments.PostMatchUsersFragment;
import com.telbedor.fragments.QuestionsFragment;
import com.telbedor.fragments.SettingsFragment;
import com.telbedor.fragments.UserLikeMatchFragment;
import com.telbedor.fragments.UserMatchFragment;
import com.telbedor.interfaces.IResponseHandler;
import com.telbedor.models.request.DatePlaceRequest;
import com.telbedor.models.request.DatePlaceResponseRequest;
import com.telbedor.models.request.EnterChatRoomRequest;
import com.telbedor.models.request.GetMatchedUserProfile;
import com.telbedor.models.request.LoginRequest;
import com.telbedor.models.request.LogoutRequest;
import com.telbedor.models.request.NearLocationsData;
import com.telbedor.models.request.SettingsData;
import com.telbedor.models.request.UserLikeDislikeRequest;
import com.telbedor.models.request.answers.QuestionAnswers;
import com.telbedor.models.request.reportOptions.BlockOrReportUserRequest;
import com.telbedor.models.request.reportOptions.ReportMessageRequest;
import com.telbedor.models.request.userLocation.LocationData;
import com.telbedor.models.response.AlreadyAnswerdResponse;
import com.telbedor.models.response.ChatRommHistory;
import com.telbedor.models.response.GetQuestionsResponse;
import com.telbedor.models.response.LoginResponse;
import com.telbedor.models.response.MatchedUser.GetMatchedUsers;
import com.telbedor.models.response.MatchedUser.MatchedUserProfile;
import com.telbedor.models.response.QuestionsData;
import com.telbedor.models.response.nearDateLocs.GetNearDateLocationsResponse;
import com.telbedor.models.response.postMatchedUsers.GetPostMatchedUsers;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserService_ extends this class and creates instances through getInstance_.
 */
@EBean
public class UserService extends BaseService implements IResponseHandler {
    /**
     * Window used for every dialog and toast in handleResponse; it is also cast to LoginActivity
     * or ChatActivity there, depending on the branch.
     */
    Activity activity;
    /**
     * Application object whose hideProgress is the first call in handleResponse, so one of the
     * request methods must have set it before any reply arrives.
     */
    DateNight dateNightApp;
    /**
     * Key of the request last sent; handleResponse switches on it to choose how to read the reply
     * and whom to call back.
     */
    Constants.Calls calls;

    /**
     * Each fragment field is set only by the request methods that use it and keeps its old value
     * otherwise, so a branch relies on the matching request having run.
     */
    QuestionsFragment questionsFragment;
    UserMatchFragment userMatchFragment;
    UserLikeMatchFragment userLikeMatchFragment;
    SettingsFragment settingsFragment;
    PostMatchUsersFragment postMatchUsersFragment;
    /**
     * Set only by saveResponseForDate and called back on that request's success.
     */
    ChatAdapter chatAdapter;

    public UserService() {

    }

    /**
     * args[0] must be a LoginActivity; any other type fails the cast in the next lines, and an
     * empty or null args fails on the index before any request is sent.
     */
    public void login(LoginRequest loginRequest, List<Header> headerList, @Nullable Object... args) {

        activity = (Activity) args[0];
        calls = Constants.Calls.kKeyForLogin;
        dateNightApp = ((LoginActivity) activity).DateNightApp;
        super.sendRequest(loginRequest, Constants.ServiceConstants.LOGIN_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * The request body is a LogoutRequest. The reply is handled under kKeyForAlreadyAnswered,
     * which also casts activity to LoginActivity, so args[0] must be one.
     */
    public void hasAlreadyAnswered(LogoutRequest logoutRequest, List<Header> headerList, @Nullable Object... args) {
        activity = (Activity) args[0];
        calls = Constants.Calls.kKeyForAlreadyAnswered;
        dateNightApp = ((LoginActivity) activity).DateNightApp;
        super.sendRequest(logoutRequest, Constants.ServiceConstants.HASS_GIVEN_ANSWERES_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * args[0] must be a SettingsFragment. activity comes from its getActivity, which is null for a
     * detached fragment, and that null is what later dialogs and toasts receive.
     */
    public void logout(LogoutRequest logoutRequest, List<Header> headerList, @Nullable Object... args) {
        settingsFragment = (SettingsFragment) args[0];
        activity = settingsFragment.getActivity();
        calls = Constants.Calls.kKeyForLogout;
        dateNightApp = settingsFragment.dateNightApp;
        super.sendRequest(logoutRequest, Constants.ServiceConstants.LOGOUT_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * args[0] must be a QuestionsFragment and args[1] a MainActivity; the body is built here
     * rather than passed in.
     */
    public void getQuestions(List<Header> headerList, @Nullable Object... args) {

        questionsFragment = (QuestionsFragment) args[0];
        activity = (MainActivity) args[1];
        calls = Constants.Calls.kKeyForGetQuestions;
        dateNightApp = questionsFragment.DateNightApp;

        LogoutRequest request = new LogoutRequest();
        // The device ID is read through the fragment's own activity, not through args[1].
        request.setDeviceID(CommonUtility.getDeviceID(questionsFragment.getActivity()));

        super.sendRequest(request, Constants.ServiceConstants.GET_QUESTIONS_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * Unlike most methods here, the header list comes before the body; args holds the
     * QuestionsFragment, then the MainActivity.
     */
    public void setAnswers(List<Header> headerList, QuestionAnswers questionAnswers, @Nullable Object... args) {

        questionsFragment = (QuestionsFragment) args[0];
        activity = (MainActivity) args[1];
        dateNightApp = questionsFragment.DateNightApp;
        calls = Constants.Calls.kKeyForsetAnswers;
        super.sendRequest(questionAnswers, Constants.ServiceConstants.SET_ANSWER_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * dateNightApp is taken from the hosting MainActivity rather than from the fragment, so this
     * fragment must be attached to a MainActivity.
     */
    public void updateUserLocation(List<Header> headerList, LocationData locationData, @Nullable Object... args) {

        userMatchFragment = (UserMatchFragment) args[0];
        activity = userMatchFragment.getActivity();
        calls = Constants.Calls.kKeyForUpdateUserLocation;
        dateNightApp = ((MainActivity) userMatchFragment.getActivity()).DateNightApp;
        super.sendRequest(locationData, Constants.ServiceConstants.UPDATE_USER_LOCATION, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);
    }

    /**
     * The only body content is the device ID, built the same way as in getQuestions.
     */
    public void getMatchedUsers(List<Header> headerList, @Nullable Object... args) {

        userMatchFragment = (UserMatchFragment) args[0];
        activity = userMatchFragment.getActivity();
        dateNightApp = userMatchFragment.dateNightApp;
        calls = Constants.Calls.kKeyForMatchedUsers;

        LogoutRequest request = new LogoutRequest();
        request.setDeviceID(CommonUtility.getDeviceID(activity));

        super.sendRequest(request, Constants.ServiceConstants.MATCHED_USERS, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * Shares its URL with getMatchedLikedUserDetails; only the call key differs, and that key
     * sends the reply to UserMatchFragment instead of UserLikeMatchFragment.
     */
    public void getMatchedUserDetails(GetMatchedUserProfile profile, List<Header> headerList, @Nullable Object... args) {

        userMatchFragment = (UserMatchFragment) args[0];
        activity = userMatchFragment.getActivity();
        dateNightApp = userMatchFragment.dateNightApp;

        calls = Constants.Calls.kKeyForMatchedUserProfile;
        super.sendRequest(profile, Constants.ServiceConstants.MATCHED_USERS_PROFILE, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);
    }

    public void getMatchedLikedUserDetails(GetMatchedUserProfile profile, List<Header> headerList, @Nullable Object... args) {
        userLikeMatchFragment = (UserLikeMatchFragment) args[0];
        activity = userLikeMatchFragment.getActivity();
        dateNightApp = userLikeMatchFragment.dateNightApp;

        calls = Constants.Calls.kKeyForMatchedLikeUserProfile;
        super.sendRequest(profile, Constants.ServiceConstants.MATCHED_USERS_PROFILE, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * args[0] is the SettingsFragment used for the callback, and args[1] is the activity used for
     * dialogs.
     */
    public void saveSettings(SettingsData settingsData, List<Header> headerList, @Nullable Object... args) {

        settingsFragment = (SettingsFragment) args[0];
        activity = (Activity) args[1];

        dateNightApp = settingsFragment.dateNightApp;

        calls = Constants.Calls.kKeyForSaveSettings;
        super.sendRequest(settingsData, Constants.ServiceConstants.SAVE_SETTINGS, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * The caller picks the key. With kKeyForLike or kKeyForDisLike, args[0] must be a
     * UserMatchFragment; with any other key, args[0] must be a UserLikeMatchFragment, answered in
     * the kKeyForLikeBack or kKeyForDisLikeBack branch. All four keys post to the same URL.
     */
    public void hitUserLikeDislike(UserLikeDislikeRequest likeDislikeRequest, Constants.Calls calls, List<Header> headerList, @Nullable Object... args) {
        if (calls == Constants.Calls.kKeyForLike || calls == Constants.Calls.kKeyForDisLike) {
            userMatchFragment = (UserMatchFragment) args[0];
            dateNightApp = userMatchFragment.dateNightApp;
        } else {
            userLikeMatchFragment = (UserLikeMatchFragment) args[0];
            dateNightApp = userLikeMatchFragment.dateNightApp;
        }
        activity = (Activity) args[1];
        // The parameter hides the field, so this. is needed; assigning to calls alone would leave
        // the previous key in the field, and the reply would go to the wrong branch.
        this.calls = calls;

        super.sendRequest(likeDislikeRequest, Constants.ServiceConstants.LIKE_USERS, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * The body comes ready from the caller; the reply goes to the same PostMatchUsersFragment
     * callback as getNearDateLocations.
     */
    public void getPostMatchedUsers(LogoutRequest updateLocationRequest, List<Header> headerList, @Nullable Object... args) {
        postMatchUsersFragment = (PostMatchUsersFragment) args[0];
        activity = postMatchUsersFragment.getActivity();
        dateNightApp = postMatchUsersFragment.dateNightApp;

        calls = Constants.Calls.kKeyForPostMatchedUsers;
        super.sendRequest(updateLocationRequest, Constants.ServiceConstants.POST_MATCHES_USERS, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    public void getNearDateLocations(NearLocationsData nearLocationsData, List<Header> headerList, @Nullable Object... args) {
        postMatchUsersFragment = (PostMatchUsersFragment) args[0];
        activity = postMatchUsersFragment.getActivity();
        dateNightApp = postMatchUsersFragment.dateNightApp;

        calls = Constants.Calls.kKeyForNearLocations;
        super.sendRequest(nearLocationsData, Constants.ServiceConstants.NEAR_DATE_LOCATIONS_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);
    }

    /**
     * args[0] must be a ChatActivity, because both dateNightApp and the reply callback are read
     * through that cast.
     */
    public void enterChatRoom(EnterChatRoomRequest enterChatRoomRequest, List<Header> headerList, @Nullable Object... args) {

        activity = (Activity) args[0];
        dateNightApp = ((ChatActivity) activity).dateNightApp;
        calls = Constants.Calls.kKeyForEnterChatRoom;

        super.sendRequest(enterChatRoomRequest, Constants.ServiceConstants.ENTER_CHAT_ROOM_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * dateNightApp comes from the fragment's activity cast to MainActivity, so the fragment must
     * be attached to one.
     */
    public void reuestForDate(DatePlaceRequest datePlaceRequest, List<Header> headerList, @Nullable Object... args) {
        postMatchUsersFragment = (PostMatchUsersFragment) args[0];
        activity = postMatchUsersFragment.getActivity();
        dateNightApp = ((MainActivity) activity).DateNightApp;
        calls = Constants.Calls.kKeyForSendRequestForDate;
        super.sendRequest(datePlaceRequest, Constants.ServiceConstants.REQUEST_FOR_DATE_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }


    /**
     * args[0] must be a ChatActivity and args[1] the ChatAdapter that is notified when the server
     * accepts the response.
     */
    public void saveResponseForDate(DatePlaceResponseRequest datePlaceResponseRequest, List<Header> headerList, @Nullable Object... args) {

        activity = (Activity) args[0];
        chatAdapter = (ChatAdapter) args[1];

        dateNightApp = ((ChatActivity) activity).dateNightApp;
        calls = Constants.Calls.kKeyForResponseSendRequestForDate;

        super.sendRequest(datePlaceResponseRequest, Constants.ServiceConstants.RESPONSE_FOR_DATE_REQUEST_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * The caller supplies both key and URL. Only kKeyForBlockUser and kKeyForReportUser have
     * branches, so any other key gets only the progress hide and the status-based dialogs. The
     * header list is built here from the stored Facebook token instead of being passed in.
     */
    public void blockOrReportUser(BlockOrReportUserRequest request, Constants.Calls key, String url, @Nullable Object... args) {
        activity = (Activity) args[0];
        dateNightApp = ((ChatActivity) activity).dateNightApp;
        calls = key;

        List<Header> headerList = new ArrayList<>();
        headerList.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(activity)));

        super.sendRequest(request, url, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * Builds its own token header, like blockOrReportUser, and always uses the report-message key
     * and URL.
     */
    public void reportMessage(ReportMessageRequest reportMessageRequest, @Nullable Object... args) {

        activity = (Activity) args[0];
        dateNightApp = ((ChatActivity) activity).dateNightApp;
        calls = Constants.Calls.kKeyForReportMessage;

        List<Header> headerList = new ArrayList<>();
        headerList.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(activity)));

        super.sendRequest(reportMessageRequest, Constants.ServiceConstants.REPORT_MESSAGE_REQUEST_URL_EXTRA, Constants.ServiceConstants.REQUEST_TYPE.POST, this, headerList);

    }

    /**
     * Runs when a request sent by this class finishes. It uses the activity, fragment and calls
     * fields left by the most recent request method.
     */
    @Override
    public void handleResponse(String result, int statusCode, RequestService requestService, @Nullable Object... args) {
        // Hidden before parsing, so the spinner goes away on success, error and unreadable replies
        // alike.
        dateNightApp.hideProgress();
        LoginResponse loginResponse;
        AlreadyAnswerdResponse alreadyAnswerdResponse;
        GetQuestionsResponse getQuestionsResponse;
        JSONObject jsonObject;
        ResponseData responseData;
        MatchedUserProfile matchedUserProfile;
        GetMatchedUsers getMatchedUsers;
        GetNearDateLocationsResponse getNearDateLocationsResponse;
        GetPostMatchedUsers getPostMatchedUsers;

        // result is null when no response arrived; status code 200 means success
        if (result != null) {
            // Holds only the top-level result text and status, read here for every branch; some
            // branches also map the whole reply to their own model.
            responseData = new ResponseData();
            try {
                jsonObject = new JSONObject(result);

                // result is optional; when it is absent, res stays unset, and branches that show
                // getRes then show that unset value.
                if (jsonObject.has(Constants.kKeyForResult)) {
                    responseData.setRes(jsonObject.getString(Constants.kKeyForResult));
                }
                // status must be an integer; it is turned into a string to compare with the string
                // constants, so a reply with status 5 is stored as "5". A missing or non-integer
                // status throws and ends in the catch block.
                responseData.setStatus(String.valueOf(jsonObject.getInt(Constants.kKeyForStatus)));

                // Checked before the switch, so for every request these two statuses show a dialog
                // and return without running any branch callback.
                if (responseData.getStatus().equals(Constants.ResponseStatus.ACOUNT_DEACTIVATED) || responseData.getStatus().equals(Constants.ResponseStatus.USER_NOT_FOUND)) {
                    if(activity instanceof LoginActivity){
                        ((LoginActivity)activity).setLoginButtonEnabled(true);
                    }
                    // Deactivation gets its own message; user-not-found is shown as an expired
                    // session.
                    String msg = responseData.getStatus().equals(Constants.ResponseStatus.ACOUNT_DEACTIVATED) ? Constants.kMsgForAcountDeactivated : Constants.kMsgForSessionExpired;
                    CommonUtility.showAppDialog(msg, activity);
                    return;
                }

                // on respected error/success show all  prompt messages
                switch (calls) {

                    case kKeyForLogin:

                        // The whole reply is mapped even on failure, so its res text can be shown
                        // in the toast.
                        loginResponse = (LoginResponse) JsonUtils.toObject(result, LoginResponse.class);

                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            // Settings from the login data are saved before LoginActivity is
                            // notified, so they are stored by the time the callback runs.
                            CommonUtility.setSettingsData(loginResponse.getData(), activity);
                            ((LoginActivity) activity).responseCallBack(Constants.Calls.kKeyForLogin);

                        } else {
                            // Clears the Facebook SDK session when the server rejects the login,
                            // so the next attempt starts a new Facebook login.
                            LoginManager.getInstance().logOut();
                            ((LoginActivity) activity).DateNightApp.showToast(activity, loginResponse.getRes());
                        }
                        break;

                    case kKeyForAlreadyAnswered:

                        // Success here is judged by the model's own statusCode, not by the status
                        // parsed above.
                        alreadyAnswerdResponse = (AlreadyAnswerdResponse) JsonUtils.toObject(result, AlreadyAnswerdResponse.class);

                        if (alreadyAnswerdResponse.getStatusCode().equals(Constants.ResponseStatus.SUCCESS)) {
                            CommonUtility.setAlreadyGivenAnaswers(alreadyAnswerdResponse.isResponses(), activity);
                            ((LoginActivity) activity).responseCallBack(Constants.Calls.kKeyForAlreadyAnswered);

                        } else {
                            ((LoginActivity) activity).DateNightApp.showToast(activity, Constants.kMsgLoginFailed);
                        }
                        break;

                    case kKeyForLogout:
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            settingsFragment.responseCallBack(Constants.Calls.kKeyForLogout);

                        } else {
                            settingsFragment.dateNightApp.showToast(activity, Constants.kMsgLogoutFailed);
                        }
                        break;

                    case kKeyForGetQuestions:

                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {

                            // On success without a data key, no callback runs and no message is
                            // shown.
                            if (jsonObject.has(Constants.kKeyForData)) {

                                getQuestionsResponse = (GetQuestionsResponse) JsonUtils.toObject(result, GetQuestionsResponse.class);

                                // throws JSONException when "data" is not an array
                                jsonObject.getJSONArray(Constants.kKeyForData);
                                List<QuestionsData> dataList = new ArrayList<>();
                                // Copies the parsed array into a list in order; the length is read
                                // once when the loop starts.
                                for (int arrayIndex = 0, len = getQuestionsResponse.getData().length; arrayIndex < len; arrayIndex++) {

                                    dataList.add(getQuestionsResponse.getData()[arrayIndex]);

                                }

                                // The list is stored before the fragment gets it, together with
                                // the about and date-type values from the same reply.
                                CommonUtility.saveQuestionList(dataList, activity);

                                questionsFragment.responseCallBack(dataList, getQuestionsResponse.getAbout(), getQuestionsResponse.getDateType());

                            }
                        } else {
                            questionsFragment.DateNightApp.showToast(activity, Constants.kMsgNoQuestionsFound);

                        }
                        break;
                    case kKeyForsetAnswers:
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            questionsFragment.responseCallBack(Constants.Calls.kKeyForsetAnswers);

                        } else {
                            CommonUtility.showAppDialog(Constants.kMsgOnUnSuccesfullDataSubmit, activity);
                        }
                        break;
                    case kKeyForUpdateUserLocation:

                        // A failed location update shows nothing; only success notifies the
                        // fragment.
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            userMatchFragment.responseCallBack(Constants.Calls.kKeyForUpdateUserLocation, null);
                        }
                        break;
                    case kKeyForMatchedUsers:

                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            getMatchedUsers = (GetMatchedUsers) JsonUtils.toObject(result, GetMatchedUsers.class);
                            userMatchFragment.responseCallBackMatched(getMatchedUsers.getData());


                        } else {
                            CommonUtility.showAppDialog(Constants.kMsgOnNoMatchFound, activity);
                        }
                        break;
                    case kKeyForMatchedUserProfile:

                        // Parsed before the status check so that the server's res text can be
                        // shown when the request fails.
                        matchedUserProfile = (MatchedUserProfile) JsonUtils.toObject(result, MatchedUserProfile.class);
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            userMatchFragment.responseCallBack(Constants.Calls.kKeyForMatchedUserProfile, matchedUserProfile.getData());

                        } else {
                            CommonUtility.showAppDialog(matchedUserProfile.getRes(), activity);
                        }
                        break;

                    case kKeyForMatchedLikeUserProfile:

                        matchedUserProfile = (MatchedUserProfile) JsonUtils.toObject(result, MatchedUserProfile.class);

                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            userLikeMatchFragment.responseCallBack(Constants.Calls.kKeyForMatchedLikeUserProfile, matchedUserProfile.getData());

                        } else {
                            CommonUtility.showAppDialog(Constants.kMsgOnNoMatchFound, activity);
                        }
                        break;

                    case kKeyForSaveSettings:
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            settingsFragment.responseCallBack(Constants.Calls.kKeyForSaveSettings);

                        } else {
                            CommonUtility.showAppDialog(Constants.kMsgForFailedSavingSettings, activity);
                        }
                        break;

                    case kKeyForLike:
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            userMatchFragment.responseCallBack(Constants.Calls.kKeyForLike, null);

                        } else {
                            // Like/dislike controls are re-enabled before the dialog whenever the
                            // server rejects the request; on success the fragment callback handles
                            // them instead.
                            userMatchFragment.setLikeDislikeLayoutEnabled( true);
                            CommonUtility.showAppDialog(Constants.kMsgForFailedLikedRequest, activity);
                        }
                        break;

                    case kKeyForDisLike:
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            userMatchFragment.responseCallBack(Constants.Calls.kKeyForDisLike, null);

                        } else {
                            userMatchFragment.setLikeDislikeLayoutEnabled( true);
                            CommonUtility.showAppDialog(Constants.kMsgForFailedDisLikedRequest, activity);
                        }
                        break;

                    case kKeyForLikeBack:
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            userLikeMatchFragment.responseCallBack(Constants.Calls.kKeyForLikeBack, null);

                        } else {
                            userLikeMatchFragment.setLikeDislikeLayoutEnabled( true);
                            CommonUtility.showAppDialog(Constants.kMsgForFailedLikedRequest, activity);
                        }
                        break;

                    case kKeyForDisLikeBack:
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            userLikeMatchFragment.responseCallBack(Constants.Calls.kKeyForDisLikeBack, null);

                        } else {
                            userLikeMatchFragment.setLikeDislikeLayoutEnabled( true);
                            CommonUtility.showAppDialog(Constants.kMsgForFailedDisLikedRequest, activity);
                        }
                        break;

                    case kKeyForPostMatchedUsers:
                        // Post-matched users and near locations share one fragment callback; the
                        // key and which list argument is null tell them apart.
                        getPostMatchedUsers = (GetPostMatchedUsers) JsonUtils.toObject(result, GetPostMatchedUsers.class);
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            postMatchUsersFragment.responseCallBack(calls, getPostMatchedUsers.getData(), null);
                        } else {
                            CommonUtility.showAppDialog(Constants.kMsgOnNoUserFound, activity);
                        }
                        break;

                    case kKeyForNearLocations:
                        getNearDateLocationsResponse = (GetNearDateLocationsResponse) JsonUtils.toObject(result, GetNearDateLocationsResponse.class);
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            postMatchUsersFragment.responseCallBack(calls, null, getNearDateLocationsResponse.getDateLocationsData());
                        } else {
                            CommonUtility.showAppDialog(Constants.kMsgOnNoLocationFound, activity);
                        }
                        break;

                    case kKeyForEnterChatRoom:

                        ChatRommHistory chatRommHistory = (ChatRommHistory) JsonUtils.toObject(result, ChatRommHistory.class);
                        // Like kKeyForAlreadyAnswered, success is judged by the model's
                        // statusCode. The chat history and the request status are passed on
                        // together.
                        if (chatRommHistory.getStatusCode().equals(Constants.ResponseStatus.SUCCESS)) {
                            ((ChatActivity) activity).responseCallBack(Constants.Calls.kKeyForEnterChatRoom, chatRommHistory.getChatMessages(), chatRommHistory.getRequestStatus());


                        } else {
                            CommonUtility.showAppDialog(chatRommHistory.getRes(), activity);
                        }
                        break;

                    case kKeyForSendRequestForDate:

                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            postMatchUsersFragment.responseCallBack(Constants.Calls.kKeyForSendRequestForDate, null, null);

                        } else {

                            // Shows the server's top-level result text, which is unset when the
                            // reply had no result key.
                            CommonUtility.showAppDialog(responseData.getRes(), activity);
                        }
                        break;

                    case kKeyForResponseSendRequestForDate:

                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            // Relies on chatAdapter having been set by saveResponseForDate.
                            chatAdapter.responseCallBack();

                        } else {

                            CommonUtility.showAppDialog(responseData.getRes(), activity);
                        }
                        break;

                    case kKeyForBlockUser:

                        // Block, report-user and report-message all reuse the chat-room callback,
                        // with no message list and the default double in the request-status
                        // position.
                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            ((ChatActivity) activity).responseCallBack(Constants.Calls.kKeyForBlockUser, null, Constants.kDefaultDoubleValue);
                        } else {
                            CommonUtility.showAppDialog(responseData.getRes(), activity);
                        }
                        break;

                    case kKeyForReportUser:

                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            ((ChatActivity) activity).responseCallBack(Constants.Calls.kKeyForReportUser, null, Constants.kDefaultDoubleValue);


                        } else {
                            CommonUtility.showAppDialog(responseData.getRes(), activity);
                        }
                        break;

                    case kKeyForReportMessage:

                        if (responseData.getStatus().equals(Constants.ResponseStatus.SUCCESS)) {
                            ((ChatActivity) activity).responseCallBack(Constants.Calls.kKeyForReportMessage, null, Constants.kDefaultDoubleValue);

                        } else {
                            CommonUtility.showAppDialog(responseData.getRes(), activity);
                        }

                        break;
                }
            } catch (JSONException e) {
                // Reached when the reply is not valid JSON or lacks an integer status; the raw
                // reply text is shown as the dialog message.
                if(activity instanceof LoginActivity) {
                    ((LoginActivity) activity).setLoginButtonEnabled(true);
                }
                CommonUtility.showAppDialog(result, activity);
            }
        } else {
            // A null result means no reply body arrived; the login button is re-enabled and a
            // generic retry message is shown.
            dateNightApp.hideProgress();
            if(activity instanceof LoginActivity) {
                ((LoginActivity) activity).setLoginButtonEnabled(true);
            }
            CommonUtility.showAppDialog(Constants.kMsgForTryAgain, activity);
        }

    }
}
