package com.telbedor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telbedor.GeneralClasses.AppEULA;
import com.telbedor.adapters.CustomTutorialPagerAdapter;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.models.request.LoginRequest;
import com.telbedor.models.request.LogoutRequest;
import com.telbedor.models.request.UserDetails;
import com.telbedor.services.UserService_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen: pages through the tutorial, asks for the licence agreement, signs in with
 * Facebook, then posts login and haveAnsweredQuestions through UserService, which answers in
 * responseCallBack. LoginActivity_ binds the annotated views and clicks, then calls init.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {

    @ViewById(R.id.tutorial_viewpager) ViewPager tutorialViewPager;
    @ViewById(R.id.tutorial_indicator) CircleIndicator tutorialIndicator;
    @ViewById(R.id.login_button) Button loginButton;

    /**
     * Set in LoginActivity_.init_ before super.onCreate. UserService reads it for the progress
     * dialog and its toasts.
     */
    @App
    public DateNight DateNightApp;

    AppEULA appEULA;
    CallbackManager callbackManager;

    @AfterViews
    void init() {
        DateNightApp.setActivity(this);

        tutorialViewPager.setAdapter(new CustomTutorialPagerAdapter(this));
        tutorialIndicator.setViewPager(tutorialViewPager);

        // Shows the agreement unless it was accepted for this version code.
        appEULA = new AppEULA(this);
        appEULA.show();

        callbackManager = DateNightApp.getCallbackManager();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getFacebookUserDetails(loginResult);
            }

            @Override
            public void onCancel() {
                setLoginButtonEnabled(true);
            }

            @Override
            public void onError(FacebookException error) {
                setLoginButtonEnabled(true);
                DateNightApp.showToast(LoginActivity.this, Constants.kMsgLoginFailed);
            }
        });
    }

    @Click(R.id.login_button)
    void loginClicked(View view) {
        // Nothing goes ahead until the agreement is accepted; the dialog is shown again instead.
        if (!appEULA.isEULA_Accepted()) {
            appEULA.show();
            return;
        }
        if (DateNightApp.isConnected()) {
            setLoginButtonEnabled(false);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    /**
     * Asks Facebook for the user's profile; the answer goes to login.
     */
    void getFacebookUserDetails(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                login(object, loginResult.getAccessToken().getToken());
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Stores the token, user id, user details and FCM token, then posts login with the token as
     * the accesstoken header.
     */
    void login(JSONObject object, String token) {
        LoginRequest loginRequest = new LoginRequest();
        try {
            String id = object.getString("id");
            String name = object.getString(Constants.kKeyForUsername);
            // Facebook leaves out email and gender when the user does not share them.
            String email = object.optString(Constants.kKeyForEmail, null);
            String gender = object.optString(Constants.kKeyForUserGender, null);
            String picture = object.has(Constants.kKeyForUserProfile) ? object.getJSONObject(Constants.kKeyForUserProfile).getJSONObject("data").getString("url") : null;

            CommonUtility.setFacebookToken(token);
            CommonUtility.setCurrentUserId(id, this);
            UserDetails userDetails = new UserDetails();
            userDetails.setUsername(name);
            userDetails.setProfile(picture);
            CommonUtility.setCurrentUserDetails(userDetails, this);
            CommonUtility.setFCMDevicetoken(FirebaseInstanceId.getInstance().getToken());

            loginRequest.setIdFacebook(id);
            loginRequest.setFacebookToken(token);
            loginRequest.setName(name);
            loginRequest.setEmail(email);
            loginRequest.setGender(gender);
            loginRequest.setPicture(picture);
        } catch (JSONException e) {
            e.printStackTrace();
            LoginManager.getInstance().logOut();
            setLoginButtonEnabled(true);
            DateNightApp.showToast(this, Constants.kMsgLoginFailed);
            return;
        }
        loginRequest.setDeviceID(CommonUtility.getDeviceID(this));
        loginRequest.setDeviceType(CommonUtility.getDeviceType(this));
        loginRequest.setDeviceToken(CommonUtility.getFCMDevicetoken(this));

        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader(Constants.ACCESS_TOKEN, token));
        DateNightApp.showProgress(this);
        UserService_.getInstance_(this).login(loginRequest, headers, this);
    }

    public void setLoginButtonEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    /**
     * kKeyForLogin: the settings are stored, so asks whether the questions were answered.
     * kKeyForAlreadyAnswered: the answer is stored, so opens the main screen, which picks the
     * questions or the match cards from it.
     */
    public void responseCallBack(Constants.Calls calls) {
        switch (calls) {
            case kKeyForLogin:
                LogoutRequest request = new LogoutRequest();
                request.setDeviceID(CommonUtility.getDeviceID(this));
                List<Header> headers = new ArrayList<Header>();
                headers.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(this)));
                DateNightApp.showProgress(this);
                UserService_.getInstance_(this).hasAlreadyAnswered(request, headers, this);
                break;
            case kKeyForAlreadyAnswered:
                startActivity(new Intent(this, MainActivity_.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
