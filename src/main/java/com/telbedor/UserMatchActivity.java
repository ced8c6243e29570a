/*
 * Screen shown after a mutual like. It parses the stored like-back profile JSON and loads the
 * current user's details, shows both profile images and a line naming the match, and offers three
 * buttons. While connected, a tap leads to the main screen, to chat with the match, or to the main
 * screen with the dating-place choice stored, and then this screen finishes. The application
 * object and views are injected before init() runs.
 */
package com.telbedor;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.constants.JsonUtils;
import com.telbedor.models.request.UserDetails;
import com.telbedor.models.response.postMatchedUsers.PostMatchedUserData;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_match)
public class UserMatchActivity extends AppCompatActivity{
    @App
    public DateNight dateNight;

    @ViewById(R.id.back_icon)
    ImageView backIcon;

    @ViewById(R.id.myImage)
    ImageView myImageView;

    @ViewById(R.id.myMatchImage)
    ImageView myMatchImageView;

    @ViewById(R.id.match_under_title_text)
    TextView matchTextview;

    @ViewById(R.id.activity_layout)
    RelativeLayout activityLayout;

    PostMatchedUserData userProfile;


    @AfterViews
    void init(){
        dateNight.setActivity(UserMatchActivity.this);
        // Drawable alpha runs from 0 (transparent) to 255 (opaque).
        activityLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_OPTION_BG);
        CommonUtility.setStatusBarColor(this);
        // Parsed once here and kept in userProfile. clickActions later reads its id, image URL,
        // name, match time and request status for the chat screen.
        userProfile = (PostMatchedUserData) JsonUtils.toObject(CommonUtility.getLikeBackProfile(this), PostMatchedUserData.class);

        UserDetails userDetails = CommonUtility.getCurrentUserDetails(this);

        // Example: a match named Sam gives "You and Sam have liked each other."
        matchTextview.setText("You and " + userProfile.getUsername() + " have liked each other.");

        String myImageUrl = userDetails.getProfile();
        String myMatchImageUrl = userProfile.getProfileImageUrl();

        CommonUtility.displayImage(UserMatchActivity.this, myImageUrl, myImageView);
        CommonUtility.displayImage(UserMatchActivity.this, myMatchImageUrl, myMatchImageView);

    }

    @Click({R.id.chat_button, R.id.back_icon, R.id.choose_dating_button})
    void clickActions(View view){
        // When not connected the tap does nothing and the screen stays open.
        if (dateNight.isConnected()){
            Intent intent = null;
            switch (view.getId()){
                case R.id.back_icon:
                    intent = new Intent(UserMatchActivity.this, MainActivity_.class);
                    break;
                case R.id.chat_button:
                    // Records that the chat is not opened from MainActivity before ChatActivity_
                    // starts.
                    CommonUtility.setIsChatFromMainActivity(false,UserMatchActivity.this);
                    intent = new Intent(UserMatchActivity.this, ChatActivity_.class);
                    intent.putExtra(Constants.kKeyForChatUserId,userProfile.getMatchedUserId());
                    intent.putExtra(Constants.kKeyForChatUserImagePath,userProfile.getProfileImageUrl());
                    intent.putExtra(Constants.kKeyForChatUserName,userProfile.getUsername());
                    intent.putExtra(Constants.kKeyForMatchTime,userProfile.getMatchTime());
                    intent.putExtra("requestStatus",userProfile.getRequestStatus());
                    break;
                case R.id.choose_dating_button:
                    // Both the required-fragment choice and the show-places flag are stored before
                    // MainActivity_ starts.
                    CommonUtility.setRequiredFragment(Constants.RequiredFragment.CHOOSE_DATING_PLACE,UserMatchActivity.this);
                    CommonUtility.setShouldShowDatePlaces(true,UserMatchActivity.this);
                    intent = new Intent(UserMatchActivity.this, MainActivity_.class);
                    break;
            }
            startActivity(intent);
            // finish() removes this screen, so going back from the next screen does not return
            // here.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress indicator is hidden on both pause and stop, so it is not left showing after
        // this screen goes to the background.
        dateNight.hideProgress();
    }

    @Override
    protected void onStop() {
        dateNight.hideProgress();
        super.onStop();
    }
}
