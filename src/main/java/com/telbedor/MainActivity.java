/*
 * Hosts the main screen: a header row of icons above one container whose fragment is swapped with
 * DateNightApp.changeScreen in REPLACE mode. At start, init hands any launch extras to
 * handleNotification, and otherwise or afterwards picks a starting fragment from stored state.
 * Header clicks then switch between the questions, match, chat-list and settings fragments, while
 * showHeaderButtons sets which icons show for a given fragment. While the activity is resumed, a
 * broadcast receiver sends further bundles down the same handleNotification path, and
 * responseCallBack logs out and returns to LoginActivity_.
 */
package com.telbedor;

import static com.telbedor.constants.Constants.FragmentAction.REPLACE;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.constants.DateUtility;
import com.telbedor.fragments.PostMatchUsersFragment;
import com.telbedor.fragments.PostMatchUsersFragment_;
import com.telbedor.fragments.QuestionsFragment;
import com.telbedor.fragments.QuestionsFragment_;
import com.telbedor.fragments.SettingsFragment;
import com.telbedor.fragments.SettingsFragment_;
import com.telbedor.fragments.UserLikeMatchFragment_;
import com.telbedor.fragments.UserMatchFragment;
import com.telbedor.fragments.UserMatchFragment_;
import com.telbedor.models.response.MatchedLikeUserProfile;
import com.telbedor.models.response.postMatchedUsers.PostMatchedUserData;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {


    /**
     * Most header icons come in pairs, a plain form and an active form; showHeaderButtons shows
     * one of each pair to mark the current screen.
     */
    @ViewById(R.id.profile_icon) ImageView userIcon;
    @ViewById(R.id.active_profile_icon) ImageView activeProfileIcon;
    @ViewById(R.id.chat_icon) ImageView chatIcon;
    @ViewById(R.id.active_chat_icon) ImageView activeChatIcon;
    @ViewById(R.id.app_icon) ImageView appIcon;
    /**
     * Although bound to active_app_icon, this view is the active form of appIcon and is shown only
     * while UserMatchFragment is displayed.
     */
    @ViewById(R.id.active_app_icon) ImageView answersGivenIcon;
    @ViewById(R.id.app_logo) ImageView appLogo;
    @ViewById(R.id.settings_icon) ImageView settingsIcon;
    @ViewById(R.id.active_settings_icon) ImageView activeSettingsIcon;
    @ViewById(R.id.back_icon) ImageView backIcon;
    /**
     * In-app banner for chat messages; handleNotification sets its text and tap action, and
     * slideNotification shows it and then hides it.
     */
    @ViewById(R.id.notification_textview) TextView notificationTextview;

    /**
     * Shared application object: this activity registers itself here, every screen change goes
     * through it, and onStop reads back its current activity and active fragment.
     */
    @App
    public DateNight DateNightApp;

    @AfterViews
    void init() {
        // Registered before any fragment is opened; onPostResume registers it again each time the
        // activity returns to the front.
        DateNightApp.setActivity(this);
        //Set Background
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.mipmap.background_main));


        CommonUtility.setStatusBarColor(this);
        // isFromNotification must run first: it consumes the launch extras, and for type "2" it
        // starts another activity and finishes this one. Types "1" and "2" open their own screen,
        // so the usual fragment is not opened over it.
        String type = getIntent() != null ? getIntent().getStringExtra("type") : null;
        // Example: a launch whose extras hold no "type", or a chat type, runs handleNotification
        // and still opens the default fragment, so a chat banner appears over it.
        if (isFromNotification()==false) {

            openRequiredFragment();
        } else if (!Constants.MatchLikeOptions.LIKE.equals(type) && !Constants.MatchLikeOptions.LIKE_BACK.equals(type)) openRequiredFragment();


    }

    /**
     * The choice rests on the stored value from CommonUtility.getRequiredFragment, with the
     * answers-given flag used only when that value is neither chat nor dating place.
     */
    void openRequiredFragment() {

        int type = CommonUtility.getRequiredFragment(this);

        // CHAT_FRAGMENT and CHOOSE_DATING_PLACE both open PostMatchUsersFragment_. Otherwise, e.g.
        // no answers stored yet, QuestionsFragment_ opens; once answers exist, UserMatchFragment_
        // opens.
        Fragment fragment = type == Constants.RequiredFragment.CHAT_FRAGMENT ? new PostMatchUsersFragment_() : type==Constants.RequiredFragment.CHOOSE_DATING_PLACE ? new PostMatchUsersFragment_() : CommonUtility.hasAlreadyGivenAnaswers(this) ? new UserMatchFragment_() : new QuestionsFragment_();
        DateNightApp.changeScreen(fragment, REPLACE, R.id.main_activity_container);

    }

    /**
     * Returns true whenever the launch intent carries any extras bundle, whether or not it came
     * from a notification. Clearing the intent afterwards means the same extras are never handled
     * a second time.
     */
    boolean isFromNotification() {

        Intent i = getIntent();
        if (i != null) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                handleNotification(bundle);
                setIntent(null);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Every branch sets all ten header icons, so the result does not depend on the previous
     * screen; a fragment of any other type leaves the header as it was.
     */
    public void showHeaderButtons(Fragment fragment) {

        if (fragment instanceof QuestionsFragment) {

            backIcon.setVisibility(View.GONE);
            chatIcon.setVisibility(View.GONE);
            activeChatIcon.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            activeProfileIcon.setVisibility(View.VISIBLE);
            settingsIcon.setVisibility(View.VISIBLE);
            activeSettingsIcon.setVisibility(View.GONE);

            // appIcon, which is clickable and leads to the match screen, is offered only once
            // answers exist; before that the plain logo takes its place and has no click handler
            // here.
            if (CommonUtility.hasAlreadyGivenAnaswers(this)) {
                answersGivenIcon.setVisibility(View.GONE);
                appIcon.setVisibility(View.VISIBLE);
                appLogo.setVisibility(View.GONE);
            } else {
                appLogo.setVisibility(View.VISIBLE);
                appIcon.setVisibility(View.GONE);
                answersGivenIcon.setVisibility(View.GONE);
            }

        } else if (fragment instanceof SettingsFragment) {

            backIcon.setVisibility(View.VISIBLE);
            chatIcon.setVisibility(View.GONE);
            activeChatIcon.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            activeProfileIcon.setVisibility(View.GONE);
            settingsIcon.setVisibility(View.GONE);
            activeSettingsIcon.setVisibility(View.VISIBLE);

            if (CommonUtility.hasAlreadyGivenAnaswers(this)) {
                answersGivenIcon.setVisibility(View.GONE);
                appIcon.setVisibility(View.VISIBLE);
                appLogo.setVisibility(View.GONE);
            } else {
                appLogo.setVisibility(View.VISIBLE);
                appIcon.setVisibility(View.GONE);
                answersGivenIcon.setVisibility(View.GONE);
            }

        } else if (fragment instanceof UserMatchFragment) {

            backIcon.setVisibility(View.GONE);
            // On the match screen the chat icon leads to the chat list, and answersGivenIcon marks
            // the current tab.
            chatIcon.setVisibility(View.VISIBLE);
            activeProfileIcon.setVisibility(View.GONE);
            activeChatIcon.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            settingsIcon.setVisibility(View.GONE);
            activeSettingsIcon.setVisibility(View.GONE);
            appIcon.setVisibility(View.GONE);
            answersGivenIcon.setVisibility(View.VISIBLE);
            appLogo.setVisibility(View.GONE);

        } else if (fragment instanceof PostMatchUsersFragment) {

            backIcon.setVisibility(View.GONE);
            chatIcon.setVisibility(View.GONE);
            activeProfileIcon.setVisibility(View.GONE);
            // activeChatIcon takes the chat icon's place here. It is listed in ClickActions but
            // has no case there, so tapping it only hides the keyboard and dialog.
            activeChatIcon.setVisibility(View.VISIBLE);
            userIcon.setVisibility(View.VISIBLE);
            settingsIcon.setVisibility(View.GONE);
            activeSettingsIcon.setVisibility(View.GONE);
            appIcon.setVisibility(View.VISIBLE);
            answersGivenIcon.setVisibility(View.GONE);
            appLogo.setVisibility(View.GONE);

        }

    }

    @Click(
            {R.id.chat_icon, R.id.back_icon, R.id.profile_icon, R.id.settings_icon, R.id.app_icon, R.id.active_chat_icon})
    void ClickActions(View view) {

        // The keyboard and any app dialog are closed before the connection check, so they close
        // even when offline; without a connection no screen changes.
        DateNight.hideSoftKeyboard(this);
        CommonUtility.hideAppDialog();
        if (!DateNightApp.isConnected())
            return;

        switch (view.getId()) {

            case R.id.app_icon:

                UserMatchFragment_ usersFragment = new UserMatchFragment_();
                DateNightApp.changeScreen(usersFragment, REPLACE, R.id.main_activity_container);

                break;
            // Both the back arrow and the profile icon lead to QuestionsFragment_, which is where
            // the back arrow shown on the settings screen returns.
            case R.id.back_icon:
            case R.id.profile_icon:
                QuestionsFragment_ questionsFragment = new QuestionsFragment_();
                DateNightApp.changeScreen(questionsFragment, REPLACE, R.id.main_activity_container);
                break;
            case R.id.chat_icon:

                // With no answers stored the chat icon does nothing. Otherwise the date-places
                // flag is stored as false before the chat list opens.
                if (CommonUtility.hasAlreadyGivenAnaswers(this)) {
                    CommonUtility.setShouldShowDatePlaces(false, this);
                    PostMatchUsersFragment_ chatfragment = new PostMatchUsersFragment_();
                    DateNightApp.changeScreen(chatfragment, REPLACE, R.id.main_activity_container);
                }

                break;
            case R.id.settings_icon:
                SettingsFragment_ settingsFragment = new SettingsFragment_();
                DateNightApp.changeScreen(settingsFragment, REPLACE, R.id.main_activity_container);
                break;

        }
    }

    /**
     * Exposes header views so other code can change them.
     */
    public ImageView getBackIcon() {
        return backIcon;
    }

    public ImageView getUserIcon() {
        return userIcon;
    }


    /**
     * Logs the Facebook session out, then opens the login screen and finishes this activity so
     * that back cannot return to it.
     */
    public void responseCallBack() {

        LoginManager.getInstance().logOut();
        startActivity(new Intent(this, LoginActivity_.class));
        finish();
    }

    /**
     * super is not called, so back never pops fragments here; it always closes the activity,
     * whichever fragment is showing.
     */
    @Override
    public void onBackPressed() {

       finish();
    }


    /**
     * Dispatches on the "type" extra, ignoring case. A null or unmatched type only closes the
     * dialog and keyboard.
     */
    void handleNotification(final Bundle extras) {

        String type = extras.getString("type");
        CommonUtility.hideAppDialog();
        DateNight.hideSoftKeyboard(MainActivity.this);

        if (type != null) {

            if (type.equalsIgnoreCase(Constants.MatchLikeOptions.LIKE)) {

                // The liked user's profile is built from the notification extras and stored
                // through CommonUtility, because UserLikeMatchFragment_ is created below with no
                // arguments.
                MatchedLikeUserProfile data =new MatchedLikeUserProfile();
                data.setAbout(extras.getString("about"));
                data.setDateType(extras.getString("dateType"));
                data.setMatchedUserId(extras.getString("userID"));
                data.setMessage(extras.getString("message"));
                data.setNotificationLikeType(type);
                data.setProfileImageUrl(extras.getString("profileImageUrl"));
                data.setRating(extras.getString("rating"));
                data.setUsername(extras.getString("username"));


                CommonUtility.setLikeProfile(data,this);

                UserLikeMatchFragment_ fragment = new UserLikeMatchFragment_();
                DateNightApp.changeScreen(fragment, REPLACE, R.id.main_activity_container);


            } else if (type.equalsIgnoreCase(Constants.MatchLikeOptions.LIKE_BACK)) {

                //like back case

                PostMatchedUserData data = new PostMatchedUserData();
                data.setRating(extras.getString("rating"));
                data.setDateType(extras.getString("dateType"));
                data.setProfileImageUrl(extras.getString("profileImageUrl"));
                data.setMatchedUserId(extras.getString("userID"));
                data.setUsername(extras.getString("username"));
                data.setMatchTime(extras.getString(Constants.kKeyForMatchTime));

                //save user data
                CommonUtility.setLikeBackProfile(data,this);

                // finish() follows the start, so this activity leaves the back stack; init then
                // skips openRequiredFragment for this type, so no fragment is opened on a
                // finishing activity.
                Intent intent = new Intent(this, UserMatchActivity_.class);
                startActivity(intent);
                finish();

            } else if (type.equalsIgnoreCase(Constants.CHAT_TYPE)) {

                //in app case

                notificationTextview.setText(extras.getString("message"));
                // The banner slides in at once and hides itself about 1.5 s after its first
                // animation ends.
                slideNotification(notificationTextview, View.VISIBLE);

                // The listener is replaced on each chat message, so a tap always opens the chat
                // from the latest message's extras.
                notificationTextview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        DateUtility.getLeftMatchTime(extras.getString(Constants.kKeyForMatchTime));
                        // The flag is stored and handed on before ChatActivity_ starts. This
                        // activity is not finished and stays underneath.
                        CommonUtility.setIsChatFromMainActivity(true,MainActivity.this);
                        Intent intent = new Intent(MainActivity.this, ChatActivity_.class);
                        intent.putExtra(Constants.kKeyForIsChatFromMainActivity, CommonUtility.isChatFromMainActivity(MainActivity.this));
                        intent.putExtra(Constants.kKeyForChatUserId, extras.getString(Constants.kKeyForChatUserId));
                        intent.putExtra(Constants.kKeyForChatUserImagePath, extras.getString(Constants.kKeyForChatUserImagePath));
                        intent.putExtra(Constants.kKeyForChatUserName, extras.getString(Constants.kKeyForChatUserName));
                        intent.putExtra(Constants.kKeyForMatchTime, extras.getString(Constants.kKeyForMatchTime));
                        startActivity(intent);


                    }
                });
            }
        }

    }

    /**
     * Registered in onPostResume and unregistered in onPause, so broadcasts are handled only while
     * the activity is resumed, on the main thread, which lets handleNotification touch views.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            handleNotification(bundle);

        }
    };


    /**
     * The visibility argument only sets the starting state. pop_down plays first; when it ends, a
     * Handler waits 1500 ms, then plays pop_up and leaves the view INVISIBLE.
     */
    public void slideNotification(final TextView textview, int visibility) {
        textview.setVisibility(visibility);

        final Animation animFadeOut = AnimationUtils.loadAnimation(this,
                R.anim.pop_down);
        textview.startAnimation(animFadeOut);

        final Animation AnimSlideUp = AnimationUtils.loadAnimation(this,
                R.anim.pop_up);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Created inside an animation callback on the main thread, so it posts back to the
                // main thread.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        textview.startAnimation(AnimSlideUp);
                        textview.setVisibility(View.INVISIBLE);
                    }
                }, 1500);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    @Override
    protected void onPostResume() {
        // Only senders holding the C2D_MESSAGE permission can reach the receiver; each
        // registration here is matched by the unregisterReceiver in onPause.
        registerReceiver(myReceiver, new IntentFilter(Constants.INTENT_FILTER), Manifest.permission.C2D_MESSAGE, null);
        DateNightApp.setActivity(this);
        DateNight.hideSoftKeyboard(MainActivity.this);

        super.onPostResume();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once the main screen is in front.
        notificationManager.cancelAll();
    }

    @Override
    protected void onPause() {
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
        // Any progress indicator is closed before the activity leaves the foreground.
        DateNightApp.hideProgress();
        super.onPause();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        DateNightApp.hideProgress();
        // Runs only while the app object still holds a MainActivity_. If the match screen is on
        // top, it is marked fromHome and its swipe callback gets cardActionUp, when one is set.
        if (DateNightApp.getActivity() instanceof MainActivity_) {

            Fragment topFragment = DateNightApp.getActiveFragment();

            if (topFragment instanceof UserMatchFragment) {
                UserMatchFragment frag = (UserMatchFragment) topFragment;
                frag.fromHome = true;
                if(frag.swipeEventCallback!=null) {

                    frag.swipeEventCallback.cardActionUp();
                }

            }
        }
        super.onStop();
    }
}
