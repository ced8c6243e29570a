/*
 * Gathers the fixed values the app shares: request and JSON field keys, server endpoint names,
 * status and option codes, fragment selectors, enums for request kinds and calls, and the text
 * shown to the user, grouped by topic into nested static classes. Almost every field is a
 * compile-time constant, so javac copies its value into each class that reads it, and a change
 * here needs those classes rebuilt. SERVER_URL is the exception, because it is read from a system
 * property when ServiceConstants is initialised. Several values repeat across groups, so a bare
 * value does not say which constant it came from.
 */
package com.telbedor.constants;

public class Constants {


    /**
     * Same text as SocketFields.kKeyForAccessToken, so either name yields "accesstoken".
     */
    public static final String ACCESS_TOKEN = "accesstoken";
    /**
     * The float literal 0.0f widens to exactly 0.0, so comparing a double against this with ==
     * works.
     */
    public static final double kDefaultDoubleValue = 0.0f;
    public static final String kPakageTag = "package";
    public static final String INTENT_FILTER = "INTENT_FILTER";
    /**
     * Held as text, so it only matches another String through equals; the number 1000 would not.
     */
    public static final String CHAT_TYPE = "1000";



    /**
     * Status codes are strings, so compare a response's statusCode with equals, and an int 200
     * must be turned into "200" first; ACOUNT_DEACTIVATED, for example, matches only the exact
     * text "408".
     */
    public static class ResponseStatus {
        public static final String SUCCESS = "200";
        public static final String USER_NOT_FOUND = "403";
        public static final String ACOUNT_DEACTIVATED = "408";
    }

    public static class ServiceConstants {
        /**
         * Read once, when ServiceConstants is first initialised: the telbedor.server system
         * property if set, otherwise the built-in default. Setting the property later has no
         * effect, and because this is not a compile-time constant it is not copied into callers.
         */
        public static final String SERVER_URL = System.getProperty("telbedor.server", "http://203.0.113.10:3000/");
        public static final String LOGIN_URL_EXTRA = "login";
        public static final String LOGOUT_URL_EXTRA = "logout";
        public static final String GET_QUESTIONS_URL_EXTRA = "getQuestions";
        public static final String SET_ANSWER_URL_EXTRA = "setAnswers";
        public static final String MATCHED_USERS = "getDatingList";
        public static final String MATCHED_USERS_PROFILE = "getUserProfile";
        public static final String LIKE_USERS = "addLikes";
        public static final String SAVE_SETTINGS = "addSettings";
        public static final String HASS_GIVEN_ANSWERES_URL_EXTRA = "haveAnsweredQuestions";
        public static final String POST_MATCHES_USERS = "postMatches";
        public static final String NEAR_DATE_LOCATIONS_URL_EXTRA = "getNearLocations";
        public static final String ENTER_CHAT_ROOM_URL_EXTRA = "enterChatRoom";
        public static final String REQUEST_FOR_DATE_URL_EXTRA = "requestForDate";
        public static final String REPORT_USER_REQUEST_URL_EXTRA = "reportUser";
        public static final String REPORT_MESSAGE_REQUEST_URL_EXTRA = "reportMessage";
        public static final String BLOCK_USER_REQUEST_URL_EXTRA = "blockUser";
        public static final String RESPONSE_FOR_DATE_REQUEST_URL_EXTRA = "requestDateResponse";
        /**
         * Starts with a capital letter, unlike its neighbours; equals is case-sensitive, so
         * "updateUserLocation" would not match it.
         */
        public static final String UPDATE_USER_LOCATION = "UpdateUserLocation";

        /**
         * ordinal() follows declaration order, GET is 0 and GET_SPL is 2, so inserting a value
         * shifts the ordinals after it.
         */
        public enum REQUEST_TYPE {GET, POST, GET_SPL}
    }


    public static class SocketFields {
        public static final String CHAT_CONNECTION = "chat";
        /**
         * Same value as ServiceConstants.LOGIN_URL_EXTRA, so the string alone cannot tell the two
         * apart.
         */
        public static final String LOGIN_CONNECTION = "login";
        public static final String CHAT_HISTORY = "chatHistory";
        public static final String kKeyForMessageID = "_id";
        public static final String kKeyForFromID = "fromID";
        public static final String kKeyForToID = "toID";
        public static final String kKeyForMessage = "message";
        public static final String kKeyForMessageType = "messageType";
        public static final String kKeyForMessageTime = "messageTime";
        public static final String kKeyForUpdateResponseStatus = "requestStatus";
        public static final String kKeyForIsBlockedOrReported = "isBlockedOrReported";
        public static final String kKeyForMyName = "myName";
        /**
         * Equal to the top-level ACCESS_TOKEN.
         */
        public static final String kKeyForAccessToken = "accesstoken";
        public static final String kKeyForUserID = "userID";
        public static final String kKeyForDeviceID = "deviceID";


        public static final String kKeyForLocation = "location";
        public static final String kKeyForLocationName = "locationName";

    }

    public static class MessageType {
        public static final String NORMAL = "normal";
        /**
         * Incoming text must equal "request"; the constant's name is not its value.
         */
        public static final String DATE_REQUEST = "request";
    }

    public static class ChatStrings {
        /**
         * The trailing space in this and the two request strings below lets text be appended
         * directly, e.g. kStringForRequestSent + "Cafe" gives "Request for a Date at Cafe".
         */
        public static final String kStringForRequestSent = "Request for a Date at ";
        public static final String kStringForSent = "Sent";
        public static final String kStringForRequestDeclined = "Request declined ";
        public static final String kStringForRequestAccepted = "Request accepted ";
        public static final String kStringForSorry = "Oops! Sorry";
        public static final String kStringForCongratulations = "Congratulations!";
    }


    /**
     * Whole numbers written as float literals widen exactly, so MEN, WOMEN and MEN_AND_WOMEN are
     * exactly 0.0, 1.0 and 2.0, and a parsed 2.0 compares equal to MEN_AND_WOMEN with ==.
     */
    public static class GenderChoice {
        public static final double MEN = 0.0f;
        public static final double WOMEN = 1.0f;
        public static final double MEN_AND_WOMEN = 2.0f;
    }


    public static class MatchLikeOptions {
        public static final String LIKE = "1";
        public static final String DISLIKE = "0";
        public static final String LIKE_BACK = "2";
        /**
         * Shares "0" with DISLIKE, so a received "0" cannot say which one was meant, and a switch
         * cannot use both as case labels, since duplicate constant labels do not compile.
         */
        public static final String DISLIKE_FROM_NOTIFICATION = "0";
    }


    /**
     * Distinct selector values 0 to 2; a new entry needs a value not already used here.
     */
    public static class RequiredFragment {
        public static final int CHECK_ALREADY_GIVEN_ANSWERS = 0;
        public static final int CHAT_FRAGMENT = 1;
        public static final int CHOOSE_DATING_PLACE = 2;
    }


    public static class DatePlaceResponse {
        /**
         * Numerically equal to GenderChoice.MEN, so a bare 0.0 carries no group of its own; the
         * same holds for ACCEPTED and DECLINED against WOMEN and MEN_AND_WOMEN.
         */
        public static final double NO_RESPONSE = 0.0f;
        public static final double ACCEPTED = 1.0f;
        public static final double DECLINED = 2.0f;
    }


    public static class DateTtype {
        /**
         * Sits beside the real choices DINNER to EVENT; equals is case-sensitive, so "dinner"
         * matches none of them.
         */
        public static final String SELECT_DATE_TYPE = "Select date type";
        public static final String DINNER = "Dinner";
        public static final String COFFEE = "Coffee";
        public static final String MOVIE = "Movie";
        public static final String EVENT = "Event";
    }


    public enum FragmentAction {
        ADD, REPLACE, REMOVE
    }


    public enum Calls {
        /**
         * kKeyForMatchedLikeUserProfile here and the String field of the same name in Constants do
         * not clash: Calls.kKeyForMatchedLikeUserProfile is the enum constant and
         * Constants.kKeyForMatchedLikeUserProfile is the text. Ordinals follow this order.
         */
        kKeyForLogin, kKeyForLogout, kKeyForGetQuestions, kKeyForsetAnswers, kKeyForUpdateUserLocation, kKeyForMatchedUsers, kKeyForMatchedUserProfile, kKeyForMatchedLikeUserProfile
        , kKeyForSaveSettings, kKeyForLike, kKeyForDisLike, kKeyForLikeBack, kKeyForDisLikeBack, kKeyForAlreadyAnswered, kKeyForPostMatchedUsers, kKeyForNearLocations,
        kKeyForEnterChatRoom, kKeyForSendRequestForDate, kKeyForResponseSendRequestForDate, kKeyForBlockUser, kKeyForReportUser, kKeyForReportMessage
    }

    public final static String kKeyForStatus = "statusCode";
    public final static String kKeyForEmail = "email";
    public final static String kKeyForFacebooktoken = "facebook_token";
    public final static String kKeyForFacebookId = "idFacebook";
    public final static String kKeyForUsername = "name";
    public final static String kKeyForUserProfile = "picture";
    public final static String kKeyForUserGender = "gender";
    public final static String kKeyForSession_key = "session_key";
    public final static String kKeyForDeviceType = "deviceType";
    public final static String kKeyForDeviceToken = "deviceToken";
    public final static String kKeyForQuestionsList = "QuestionsList";
    public final static String kKeyForFcmtoken = "fcm_token";
    public final static String kKeyForUserStatus = "user_status";
    public final static String kKeyForlatitude = "latitude";
    public final static String kKeyForlongitude = "longitude";
    public final static String kKeyForHasGivenAnswers = "hasGivenAnswers";
    public final static String kKeyForData = "data";
    public final static String kKeyForResult = "res";
    public final static String kKeyForMatchTime = "matchTime";
    public final static String kKeyForShouldShowDatePlaces = "shouldShowDatePlaces";
    public final static String kKeyForUserDetails = "UserDetails";
    public final static String kKeyForIsChatFromMainActivity = "IsChatFromMainActivity";
    public final static String kKeyForCurrentChatId = "chatId";
    public final static String kKeyForChatUserId = "chatUserID";
    public final static String kKeyForChatUserImagePath = "chatUserProfileImageUrl";
    public final static String kKeyForChatUserName = "chatUserName";
    public final static String kKeyForisNeedToReloadPostMatches = "isNeedToReloadPostMatches";
    public final static String kKeyForRequiredFragment = "RequiredFragment";
    public final static String kKeyForAddressObject = "AddressObject";
    public final static String kKeyFornNtificationLikeuserProfile = "notificationLikeuserProfile";
    public final static String kKeyForUserSettingsData = "settingsData";
    /**
     * The kind of value GetDirections sends after mode= in its request URL.
     */
    public final static String kKeyDrivingMode = "driving";
    public final static String kKeyForMatchedLikeUserProfile = "MatchedLikeUserProfile";
    public final static String kKeyForMatchedLikeBackUserProfile = "MatchedLikeBackUserProfile";
    public final static String kKeyForPlaceName = "placeName";
    public static final String kKeyForUserGPSLocation = "userLocation";
    /**
     * The value is the unit word "miles" itself.
     */
    public static final String kKeyForDistanceUnit = "miles";
    public static final String kKeyForOk = "Ok";
    public static final String kKeyForCancel = "Cancel";
    public static final String kKeyForDialogTitle = "toga";

    public static final int ALPHA_VALU_FOR_BG = 50;
    public static final int ALPHA_VALU_FOR_OPTION_BG = 69;
    /**
     * A readable placeholder, not an empty string, so checks for emptiness will not catch it.
     */
    public static final String NOT_DEFINED = "not defined";

    public static final String kKeyForReportBlockMsg = "This will remove the user from your dating list and you'll no longer be able to contact the user.";
    public static final String kMsgForAcountDeactivated = "Your account has been deactivated as you have been reported by other users for your abusive behaviour. You can contact us at support@mail.example";
    public static final String kMsgLoginFailed = "Login failed. Please try later.";
    public static final String kMsgLogoutFailed = "Logout failed. Please try later.";
    public static final String kMsgForSessionExpired = "May be you have logged in from another device. Your session expired here.";

    public static final String kMsgWhikeLogout = "Logging off...";
    public static final String kMsgWhileUpdatingSettings = "Updating settings";
    public static final String kMsgWhileFetchingUsers = "Fetching users...";
    public static final String kMsgWhileLoading = "Loading...";
    public static final String kMsgWhileSendingDateRequest = "Sending Response...";
    public static final String kMsgWhikeSavingData = "Saving data...";
    public static final String kMsgOnNoMatchFound = "No Matches.";
    public static final String kMsgOnNoUserFound = "No User Found.";


    public static final String kMsgForTryAgain = "Try Again.";
    public static final String kMsgNoQuestionsFound = "No questions found.";
    public static final String kMsgForChooseAnswers = "Please answer all questions.";
    public static final String kMsgForFailedSavingSettings = "Failed to save settings.";
    public static final String kMsgForFailedLikedRequest = "Failed to send like request to user.";
    public static final String kMsgForFailedDisLikedRequest = "Failed to dislike.";
    public static final String kMsgForAppPermissions = "Kindly allow location permission to toga.";
    public static final String kMsgForChooseDateType = "Kindly choose date type.";
    public static final String kMsgOnNoLocationFound = "No location found";
    public static final String kMsgOnUnSuccesfullDataSubmit = "Data saving failed.";

    /**
     * DistanceUtility logs under its own simple class name, not under this tag.
     */
    public static final String LOG_TAG = "telbedor";
    /**
     * Not final, so any code can reassign it and every later reader sees the new value; as a
     * non-constant it is also not inlined into callers.
     */
    public static String sEMPTY_STRING = "";
    /**
     * The app's package name; kPakageTag holds the separate word "package".
     */
    public final static String kPakageName = "com.telbedor";
}
