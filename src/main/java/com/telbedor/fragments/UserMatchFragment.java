/*
 * Shows nearby matched users as a swipeable card deck, and can open a detail panel for one of
 * them. On a resume with no deck built yet, it reads the GPS position, saves it locally and sends
 * it with UserService. responseCallBack handles the kKeyForUpdateUserLocation reply by requesting
 * the matched users, and responseCallBackMatched either builds the deck or shows the empty state.
 * A like or dislike tap sends currentVisibleUserId and disables both buttons; its reply advances
 * the deck to position + 1. The profile reply fills the detail panel and swaps it in after a
 * delay. The handler and runnable fields hold that pending swap so onDestroyView can cancel it.
 */
package com.telbedor.fragments;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daprlabs.cardstack.SwipeDeck;
import com.daprlabs.cardstack.SwipeFrameLayout;
import com.telbedor.GeneralClasses.GPSTracker;
import com.telbedor.MainActivity;
import com.telbedor.R;
import com.telbedor.adapters.CustomMatchedQuestionsPagerAdapter;
import com.telbedor.adapters.MatchedUsersPagerAdapter;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.models.request.GetMatchedUserProfile;
import com.telbedor.models.request.UserLikeDislikeRequest;
import com.telbedor.models.request.userLocation.LocationData;
import com.telbedor.models.request.userLocation.Locations;
import com.telbedor.models.response.MatchedUser.MatchedUserData;
import com.telbedor.models.response.MatchedUser.UserProfileData;
import com.telbedor.models.response.QuestionsData;
import com.telbedor.services.UserService;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * The view fields are null until the views are bound, and the subclass nulls them again when the
 * view is destroyed, so view work must happen between those two points.
 */
@EFragment(R.layout.user_matched_layout)
public class UserMatchFragment extends Fragment {

    @ViewById(R.id.user_details_layout)
    public LinearLayout userDetailsLayout;
    @ViewById(R.id.suggested_users_parent)
    public RelativeLayout suggestedUsersParent;
    @ViewById(R.id.user_profile)
    ImageView user_profile;
    @ViewById(R.id.username)
    TextView username;
    @ViewById(R.id.date_type_textview)
    TextView date_type_textview;
    @ViewById(R.id.questions_pager)
    ViewPager questions_pager;
    @ViewById(R.id.pagerLayout)
    LinearLayout pagerLayout;
    @ViewById(R.id.about_layout)
    LinearLayout about_layout;
    @ViewById(R.id.about_textview)
    TextView about_textview;
    @ViewById(R.id.like_dislike_layout)
    LinearLayout like_dislike_layout;
    @ViewById(R.id.noMoreUsersTextview)
    TextView noMoreUsersTextview;
    @ViewById(R.id.indicator)
    CircleIndicator indicator;
    @ViewById(R.id.swipeLayout)
    SwipeFrameLayout swipeLayout;
    @ViewById(R.id.swipe_deck)
    public SwipeDeck cardStack;
    @ViewById(R.id.like_imageview)
    ImageView likeImageview;
    @ViewById(R.id.dislike_imageview)
    ImageView dislikeImageview;
    /**
     * The user a like or dislike tap refers to; it is set only through setCurrentVisibleUserId, so
     * a tap before that sends a null user id.
     */
    String currentVisibleUserId;
    /**
     * A value of -1 means no card has been recorded. The like reply selects position + 1, so from
     * -1 it selects card 0, while cardActionUp skips re-selection until the value is 0 or more.
     */
    int position=-1;

    GPSTracker gpsTracker;
    /**
     * The list from the last non-empty match response; the like reply uses its size to decide
     * whether another card remains.
     */
    List<MatchedUserData> matchedUserData;
    /**
     * A null adapter means the deck has never been built, and onResume uses that to decide whether
     * to fetch location and users again.
     */
    MatchedUsersPagerAdapter adapter;

    @App
    public DateNight dateNightApp;

    @AfterViews
    void init(){
        ((MainActivity)getActivity()).showHeaderButtons(this);
        swipeLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
        dateNightApp.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs only until a deck exists, so returning to the fragment keeps the current
        // cards. An empty match list leaves the adapter null, so every later resume fetches again.
        if(adapter==null) {
            gpsTracker = new GPSTracker(getActivity());
            // check if GPS enabled
            if (gpsTracker.isGPSEnabled()) {
                updateLocation();
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gpsTracker.showSettingsAlert(getActivity());
            }
        }
    }

    /**
     * Sends the device location and, through responseCallBack, leads to the match request. When
     * canGetLocation is false nothing is sent and no progress is shown.
     */
    void updateLocation(){
        if (gpsTracker.canGetLocation()) {
            gpsTracker.getLocation();
            LocationData locationData = new LocationData();
            locationData.setDeviceID(CommonUtility.getDeviceID(getActivity()));
            // Index 0 holds the latitude and index 1 the longitude; the same two values are copied
            // into the locally saved Locations.
            Double[] googlePlaceLocation=new Double[2];
            googlePlaceLocation[0]=gpsTracker.getLatitude();
            googlePlaceLocation[1]=gpsTracker.getLongitude();
            locationData.setLocation(googlePlaceLocation);
            Locations locations=new Locations();
            locations.setLat(googlePlaceLocation[0]);
            locations.setLng(googlePlaceLocation[1]);
            // The location is saved before the request is sent, so it is stored even if the
            // request fails.
            CommonUtility.setUpdatedUserLocation(locations,getActivity());
            dateNightApp.showProgress(getActivity(),Constants.kMsgWhileFetchingUsers);
            UserService userService = new UserService();
            List    <Header> headerList = new ArrayList<Header>();
            headerList.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));

            userService.updateUserLocation(headerList,
                    locationData, this);

        }
    }

    /**
     * Builds a new adapter over matchedUserData and installs a new callback on each call.
     * visibleCard runs first so the deck and buttons show even after an earlier empty state.
     */
    void setAdapter(){
        visibleCard();
        adapter = new MatchedUsersPagerAdapter(getActivity(),matchedUserData, this);
        cardStack.setAdapter(adapter);
        // Left and right swipes do nothing here; only running out of cards and releasing a touch
        // change any state.
        swipeEventCallback = new SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardSwipedLeft(int position) {
            }

            @Override
            public void cardSwipedRight(int position) {
            }

            @Override
            public void cardsDepleted() {
                noMoreUsers();
            }

            @Override
            public void cardActionDown() {

            }

            @Override
            public void cardActionUp() {
                // fromHome works as a one-shot flag: the first touch release after it is set
                // restores the recorded card, then clears the flag.
                if(fromHome) {
                    fromHome = false;
                    if (getCurrentVisiblePosition() >= 0) {
                        cardStack.setSelection(getCurrentVisiblePosition());
                    }
                }
            }
        };
        cardStack.setEventCallback(swipeEventCallback);
    }

    /**
     * The swipe area is made visible so the empty message shows. The like and dislike row is only
     * made invisible, so it keeps its space in the layout.
     */
    void noMoreUsers(){
        like_dislike_layout.setVisibility(View.INVISIBLE);
        noMoreUsersTextview.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.VISIBLE);
        cardStack.setVisibility(View.GONE);
    }

    void visibleCard(){
        like_dislike_layout.setVisibility(View.VISIBLE);
        noMoreUsersTextview.setVisibility(View.GONE);
        cardStack.setVisibility(View.VISIBLE);
    }

    @Click({R.id.like_imageview, R.id.dislike_imageview, R.id.user_details_layout})
    void hitLikeDislike(View view){
        switch (view.getId()){
            case R.id.like_imageview:
                 hitLikeOption(currentVisibleUserId, Constants.MatchLikeOptions.LIKE, Constants.Calls.kKeyForLike);
                break;
            case R.id.dislike_imageview:
                 hitLikeOption(currentVisibleUserId, Constants.MatchLikeOptions.DISLIKE, Constants.Calls.kKeyForDisLike);
                break;
            case R.id.user_details_layout:
                hideMatchedUserDetails();
                break;
        }
    }

    /**
     * Offline, nothing is sent and the buttons stay enabled. Otherwise both buttons are disabled
     * until the kKeyForLike or kKeyForDisLike reply re-enables them, so a second tap cannot send a
     * duplicate vote.
     */
    public void hitLikeOption(String userID, String isLike,Constants.Calls calls){
        if(dateNightApp.isConnected()){
            setLikeDislikeLayoutEnabled(false);
            UserLikeDislikeRequest userLikeDislikeRequest=new UserLikeDislikeRequest();
            userLikeDislikeRequest.setDeviceID(CommonUtility.getDeviceID(getActivity()));
            userLikeDislikeRequest.setUserID(userID);
            userLikeDislikeRequest.setType(isLike);
            List<Header> headerList = new ArrayList<Header>();
            headerList.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
            UserService userService=new UserService();
            userService.hitUserLikeDislike(userLikeDislikeRequest,calls,headerList,this,getActivity());
        }
    }

    public void setLikeDislikeLayoutEnabled(boolean enabled){
        likeImageview.setEnabled(enabled);
        dislikeImageview.setEnabled(enabled);
    }


    /**
     * Requests the profile of the given user; offline it does nothing and shows no progress. The
     * reply is handled by the kKeyForMatchedUserProfile case of responseCallBack.
     */
    public void showMatchedUserDetails(String matchedUserID){
        if(dateNightApp.isConnected()){
            dateNightApp.showProgress(getActivity());
            GetMatchedUserProfile getMatchedUserProfile=new GetMatchedUserProfile();
            getMatchedUserProfile.setDeviceID(CommonUtility.getDeviceID(getActivity()));
            getMatchedUserProfile.setUserID(matchedUserID);
            List<Header> headerList = new ArrayList<Header>();
            headerList.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
            UserService userService=new UserService();
            userService.getMatchedUserDetails(getMatchedUserProfile,headerList,this);
        }
    }

    /**
     * The shrink only plays while attached to an activity. The panel swap below runs either way,
     * 250 ms later unless the view is destroyed first, which gives the shrink time to play first.
     */
    public void hideMatchedUserDetails(){
        if(getActivity()!=null && isAdded()) {
            Animation animShrink = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.shrink_to_middle);
            userDetailsLayout.startAnimation(animShrink);
        }
        // A new handler and runnable replace any earlier ones, so the swap back to the deck can
        // still be cancelled in onDestroyView.
        handler=new Handler();
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                userDetailsLayout.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.VISIBLE);
            }
        },250);

    }

    /**
     * These hold only the most recent detail-panel reveal or hide, so onDestroyView can cancel it
     * before it runs.
     */
    Handler handler;
    Runnable runnable;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subclass nulls the view fields right after this method returns. A swap still pending
        // at that point would touch null views, so it is removed first.
        if(handler!=null && runnable!=null){
            handler.removeCallbacks(runnable);
        }
    }

    public void setCurrentVisibleUserId(String currentVisibleUserId) {
        this.currentVisibleUserId = currentVisibleUserId;
    }

    public String getCurrentVisibleUserId() {
        return currentVisibleUserId;
    }

    public void setCurrentVisiblePostion(int position) {
        this.position = position;
    }

    public int getCurrentVisiblePosition() {
        return position;
    }

    /**
     * Replaced on each setAdapter call; it is public so it can be read from outside the fragment.
     */
    public SwipeDeck.SwipeEventCallback swipeEventCallback;

    /**
     * Set from outside this class and read only by cardActionUp, which clears it.
     */
    public boolean fromHome;

    /**
     * An empty list shows the empty state and leaves the adapter null. A non-empty list replaces
     * matchedUserData and rebuilds the deck from scratch.
     */
    public void responseCallBackMatched(List<MatchedUserData> listMatchesData) {
        if(listMatchesData.size()>0){
            this.matchedUserData=listMatchesData;
            setAdapter();
        }else{
            noMoreUsers();
        }
    }

    public void responseCallBack(Constants.Calls calls,UserProfileData userProfileData){
            switch (calls) {

                // The location has been stored, so the next step is to request the matched users,
                // showing the progress message again for the second request.
                case kKeyForUpdateUserLocation:
                    List<Header> headerList = new ArrayList<Header>();
                    headerList.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
                    dateNightApp.showProgress(getActivity(),Constants.kMsgWhileFetchingUsers);
                    UserService userService = new UserService();
                    userService.getMatchedUsers(headerList,this,getActivity());
                    break;
                case kKeyForLike:
                case kKeyForDisLike:
                    // If the vote was sent from the detail panel, the swipe area is hidden, so the
                    // panels are swapped back at once with no animation.
                    if (swipeLayout.getVisibility() == View.GONE) {
                        userDetailsLayout.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);
                    }

                    // With 3 users, position 2 gives 3 >= 3, so the empty state shows. Position 0
                    // instead selects card 1.
                    if (getCurrentVisiblePosition() + 1 >= matchedUserData.size()) {
                        noMoreUsers();
                    } else {
                        cardStack.setSelection(getCurrentVisiblePosition() + 1);
                    }
                    setLikeDislikeLayoutEnabled(true);
                    break;
                // Fills the detail panel while the deck shrinks, then swaps the panels 200 ms
                // later. The shrink only plays while the fragment is attached, but the panel is
                // filled either way.
                case kKeyForMatchedUserProfile:
                    pagerLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
                    about_layout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
                    if (getActivity() != null && isAdded()) {
                        Animation animShrink = AnimationUtils.loadAnimation(getActivity(),
                                R.anim.shrink_to_middle);
                        swipeLayout.startAnimation(animShrink);
                    }
                    username.setText(userProfileData.getUsername());
                    date_type_textview.setText(userProfileData.getDateType());
                    about_textview.setText(userProfileData.getAbout());
                    String profileImageUrl = userProfileData.getProfileImageUrl();
                    // A missing URL, an empty string or the text "null" all fall back to the
                    // bundled avatar.
                    if (profileImageUrl == null || profileImageUrl.isEmpty() || profileImageUrl.equals("null"))
                        user_profile.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.avatar));
                    else
                        Glide.with(getActivity()).load(profileImageUrl).into(user_profile);
                    List<QuestionsData> questionsDataList = new ArrayList<QuestionsData>();
                    // Copies the responses array into a list for the question pager; the indicator
                    // is attached after the pager has its adapter.
                    for (int i = 0; i < userProfileData.getResponses().length; i++)
                        questionsDataList.add(userProfileData.getResponses()[i]);
                    CustomMatchedQuestionsPagerAdapter customQuestionsPagerAdapter = new CustomMatchedQuestionsPagerAdapter(getActivity(), questionsDataList, this);
                    questions_pager.setAdapter(customQuestionsPagerAdapter);
                    indicator.setViewPager(questions_pager);

                    // These fields are replaced so onDestroyView cancels this reveal if the view
                    // goes away within the 200 ms.
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.setVisibility(View.GONE);
                            userDetailsLayout.setVisibility(View.VISIBLE);
                            userDetailsLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);

                        }
                    };
                    handler.postDelayed(runnable, 200);
                    break;
            }
    }
}
