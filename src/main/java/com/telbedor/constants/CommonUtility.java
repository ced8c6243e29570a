/*
 * Stores app state in one SharedPreferences file and shows shared UI pieces: an in-app alert
 * dialog, image loading, an alternating icon animation and a GPS settings prompt. The preferences
 * handle is a static field created lazily by initializeSharedPreference from whichever context
 * first reaches an accessor that checks for null; later calls reuse it. Simple values are stored
 * directly, while user details, profiles, location, settings and questions are written as JSON
 * through JsonUtils and read back with JsonUtils or its Gson instance. Setters write with commit,
 * so the value is on disk when they return. The alert dialog sits in another static field, so
 * showing a new one first dismisses the previous one and hideAppDialog can reach it.
 */
package com.telbedor.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.login.LoginManager;
import com.google.gson.reflect.TypeToken;
import com.telbedor.ChatActivity;
import com.telbedor.LoginActivity_;
import com.telbedor.MainActivity;
import com.telbedor.R;
import com.telbedor.fragments.UserMatchFragment_;
import com.telbedor.models.request.SettingData;
import com.telbedor.models.request.UserDetails;
import com.telbedor.models.request.userLocation.Locations;
import com.telbedor.models.response.MatchedLikeUserProfile;
import com.telbedor.models.response.QuestionsData;
import com.telbedor.models.response.postMatchedUsers.PostMatchedUserData;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class CommonUtility {
    private static boolean exists = false;
    /**
     * Shared handle for every preference read and write in this class; it stays null until an
     * accessor or an explicit initializeSharedPreference call sets it.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * The app dialog currently tracked; showAppDialog replaces it and hideAppDialog cancels it.
     */
    public static Dialog dialog;
    public static File Paste_Target_Location;
    public static File Copy_sourceLocation;
    public static File MY_IMG_DIR;

    public static String getDeviceID(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // Returns null when no device id is stored; DateNight.onCreate stores ANDROID_ID under
        // this key on each launch.
        return sharedPreferences.getString(Constants.kKeyForDeviceToken, null);
    }

    public static void setDeviceID(String deviceToken, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForDeviceToken, deviceToken);
        // commit writes synchronously and returns a success flag, which is ignored here; every
        // setter below follows the same pattern.
        editor.commit();
    }

    public static boolean hasAlreadyGivenAnaswers(Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        // Defaults to false when nothing has been stored yet.
        return sharedPreferences.getBoolean(Constants.kKeyForHasGivenAnswers, false);
    }

    public static void setAlreadyGivenAnaswers(boolean hasGivenAnswers, Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constants.kKeyForHasGivenAnswers, hasGivenAnswers);
        editor.commit();
    }

    public static int getRequiredFragment(Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        // With no stored value, callers get Constants.RequiredFragment.CHECK_ALREADY_GIVEN_ANSWERS
        // as the default step.
        return sharedPreferences.getInt(Constants.kKeyForRequiredFragment, Constants.RequiredFragment.CHECK_ALREADY_GIVEN_ANSWERS);
    }

    public static void setRequiredFragment(int fragmentNo, Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constants.kKeyForRequiredFragment, fragmentNo);
        editor.commit();
    }

    public static boolean shouldShowDatePlaces(Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        // Defaults to false until setShouldShowDatePlaces stores a value.
        return sharedPreferences.getBoolean(Constants.kKeyForShouldShowDatePlaces, false);
    }

    public static void setShouldShowDatePlaces(boolean shouldShow, Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constants.kKeyForShouldShowDatePlaces, shouldShow);
        editor.commit();
    }

    public static String getLikeUserProfile(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // Stored as a plain string under its own key, unlike setLikeProfile, which serializes a
        // MatchedLikeUserProfile to JSON under a different key.
        return sharedPreferences.getString(Constants.kKeyFornNtificationLikeuserProfile, null);
    }

    public static void setLikeUserProfile(String matchedLikeUserProfilel, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyFornNtificationLikeuserProfile, matchedLikeUserProfilel);
        editor.commit();
    }

    public static boolean isChatFromMainActivity(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // Defaults to false, so without a stored flag a chat is treated as not opened from
        // MainActivity.
        return sharedPreferences.getBoolean(Constants.kKeyForIsChatFromMainActivity, false);
    }

    public static void setIsChatFromMainActivity(boolean isMain, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constants.kKeyForIsChatFromMainActivity, isMain);
        editor.commit();
    }

    public static String getLikeProfile(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // Returns the raw JSON string written by setLikeProfile rather than a parsed object, or
        // null if none was saved.
        return sharedPreferences.getString(Constants.kKeyForMatchedLikeUserProfile, null);
    }

    public static void setLikeProfile(MatchedLikeUserProfile matchedLikeUserProfilel, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForMatchedLikeUserProfile, JsonUtils.toString(matchedLikeUserProfilel));
        editor.commit();
    }

    public static String getLikeBackProfile(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // Returns the JSON of the PostMatchedUserData saved by setLikeBackProfile, or null if none
        // was saved.
        return sharedPreferences.getString(Constants.kKeyForMatchedLikeBackUserProfile, null);
    }

    public static void setLikeBackProfile(PostMatchedUserData matchedLikeBackUserProfile, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForMatchedLikeBackUserProfile, JsonUtils.toString(matchedLikeBackUserProfile));
        editor.commit();
    }

    public static int getDeviceType(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // Falls back to 1 when unset, the same value setDeviceType writes.
        return sharedPreferences.getInt(Constants.kKeyForDeviceType, 1);
    }

    public static void setDeviceType(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Always stores 1 whatever the device; the context is used only to reach the preferences.
        editor.putInt(Constants.kKeyForDeviceType, 1);
        editor.commit();
    }

    public static void setFacebookToken(String token) {
        // Unlike most setters here, this one does not initialize the preferences, so an accessor
        // taking a Context must have run earlier or sharedPreferences is still null at this point.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForFacebooktoken, token);
        editor.commit();
    }

    public static String getFacebookToken(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        return sharedPreferences.getString(Constants.kKeyForFacebooktoken, null);
    }

    public static void setFCMDevicetoken(String deviceToken) {
        // Same precondition as setFacebookToken: sharedPreferences must already be initialized by
        // an earlier call.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForFcmtoken, deviceToken);
        editor.commit();
    }

    public static String getFCMDevicetoken(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        return sharedPreferences.getString(Constants.kKeyForFcmtoken, null);
    }

    public static UserDetails getCurrentUserDetails(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // The stored JSON is turned back into UserDetails by JsonUtils.toObject; when nothing was
        // saved, null is what gets passed to it.
        return (UserDetails) JsonUtils.toObject(sharedPreferences.getString(Constants.kKeyForUserDetails, null), UserDetails.class);
    }

    public static void setCurrentUserDetails(UserDetails userDetails, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForUserDetails, JsonUtils.toString(userDetails));
        editor.commit();
    }

    public static String getCurrentUserId(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // The current user id is read from the key named kKeyForFacebookId, the same key
        // setCurrentUserId writes.
        return sharedPreferences.getString(Constants.kKeyForFacebookId, null);
    }

    public static void setCurrentUserId(String id, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForFacebookId, id);
        editor.commit();
    }

    public static boolean isNeedToReloadPostMatches(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // Read-and-clear: the flag is reset to false before returning. After
        // setIsNeedToReloadPostMatches(true), the first call returns true and the next returns
        // false until the flag is set again.
        boolean isNeedToReload = sharedPreferences.getBoolean(Constants.kKeyForisNeedToReloadPostMatches, false);
        setIsNeedToReloadPostMatches(false, context);
        return isNeedToReload;
    }

    public static void setIsNeedToReloadPostMatches(boolean isNeedToReloadPostMatches, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constants.kKeyForisNeedToReloadPostMatches, isNeedToReloadPostMatches);
        editor.commit();
    }

    public static String getCurrentChatId(Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        // Null until setCurrentChatId stores an id.
        return sharedPreferences.getString(Constants.kKeyForCurrentChatId, null);
    }

    public static void setCurrentChatId(String id, Context context) {
        if (sharedPreferences == null) {
            initializeSharedPreference(context);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForCurrentChatId, id);
        editor.commit();
    }

    /**
     * Replaces the shared handle whenever it is called; the lazy checks in the accessors call it
     * only while the handle is null.
     */
    public static void initializeSharedPreference(Context context) {
        // Every key in this class lives in this single preferences file.
        sharedPreferences = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        exists = true;
    }

    /**
     * Method to show image to the user
     * @param context : The Activity class context.
     * @param imageUrl : The URL of the image to be displayed.
     * @param matchImg : The ImageView in which the image is to be set.
     */
    public static void displayImage(Context context, String imageUrl, ImageView matchImg) {
        // The literal string "null" is treated like a missing URL, so it also falls back to the
        // avatar drawable instead of reaching Glide.
        if (imageUrl == null || imageUrl.isEmpty() || imageUrl.equals("null")) {
            matchImg.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar));
            return;
        }
        // Both the disk and memory caches are bypassed, so every call fetches the image again from
        // imageUrl, and a changed image at the same URL is picked up on the next display.
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(matchImg);
    }

    /**
     * Method to play two animations on an icon, alternating endlessly.
     * @param imageView - The ImageView on which the animation will be added.
     * @param firstAnimation - The first animation.
     * @param secAnimation - The secnd aminmation.
     */
    public static void animateIconContinously(final ImageView imageView,
                                              Animation firstAnimation, final Animation secAnimation) {
        // The first animation starts before its listener is attached; the listener still applies
        // because the end callback fires later on the UI thread, after this method returns.
        imageView.startAnimation(firstAnimation);
        // Each end callback starts the other animation, so the two alternate on the same view.
        // Nothing in this method stops the cycle; it keeps running until the listeners or the
        // view's animation are replaced.
        firstAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(secAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        secAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(firstAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Method to show dialog to the user.
     *
     * @param message : Message to be displayed on the dialog.
     * @param context : Context from the activity/fragment.
     */
    public static void showAppDialog(final String message, final Context context) {
        // context must be an Activity; nothing is shown for a null or finishing one.
        if (context != null && !((Activity) context).isFinishing()) {
            // Any dialog still showing is dismissed first, so only one app dialog is on screen at
            // a time.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            // A full-screen theme with a transparent window background lets alert_dialog_layout
            // alone define what is visible.
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout dialog_layout = (RelativeLayout) inflater.inflate(R.layout.alert_dialog_layout, null);
            dialog.setContentView(dialog_layout);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
            // Neither back nor outside touches close it, so it goes away only through its buttons
            // or a call to hideAppDialog.
            dialog.setCancelable(false);

            TextView header_msg = dialog_layout.findViewById(R.id.alert_msg_textview);
            Button ok_button = dialog_layout.findViewById(R.id.ok_button);
            header_msg.setText(message);
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The message text itself selects the action, compared ignoring case. The
                    // session-expired and deactivated messages log out of Facebook and, from
                    // MainActivity, open LoginActivity_ and finish. The report/block message calls
                    // ChatActivity.blockOrReport, so that message must come with a ChatActivity
                    // context. The permissions message opens the app details settings page. The
                    // no-user-found message replaces the main container with UserMatchFragment_.
                    // Any other message just closes the dialog.
                    if (message.equalsIgnoreCase(Constants.kMsgForSessionExpired) ||
                            message.equalsIgnoreCase(Constants.kMsgForAcountDeactivated)) {

                        LoginManager.getInstance().logOut(); // Logout from facebook.
                        Activity activity = (Activity) context;
                        if (activity instanceof MainActivity) {
                            activity.startActivity(new Intent(activity, LoginActivity_.class));
                            activity.finish();
                        }

                    } else if (message.equalsIgnoreCase(Constants.kKeyForReportBlockMsg)) {
                        ((ChatActivity) context).blockOrReport();
                    } else if (message.equalsIgnoreCase(Constants.kMsgForAppPermissions)) {

                        // The URI built from kPakageTag and kPakageName selects which package's
                        // application details screen the system opens.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts(Constants.kPakageTag, Constants.kPakageName, null));
                        context.startActivity(intent);

                    } else if (message.equalsIgnoreCase(Constants.kMsgOnNoUserFound)) {

                        Activity activity = (Activity) context;
                        if (activity instanceof MainActivity && !activity.isFinishing()) {
                            ((MainActivity) activity).DateNightApp.changeScreen(
                                    new UserMatchFragment_(), Constants.FragmentAction.REPLACE, R.id.main_activity_container);
                        }
                    }
                }
            });

            Button cancelButton = dialog_layout.findViewById(R.id.cancel_button);
            View okSepratorView = dialog_layout.findViewById(R.id.ok_seprator_view);
            // The cancel button and its separator appear only for the report/block message,
            // letting the user close without calling blockOrReport; every other message shows just
            // OK.
            if (message.equalsIgnoreCase(Constants.kKeyForReportBlockMsg)) {
                cancelButton.setVisibility(View.VISIBLE);
                okSepratorView.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else {
                cancelButton.setVisibility(View.GONE);
                okSepratorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method hides the dialog if visible.
     */
    public static void hideAppDialog() {
        if ((dialog != null) && (dialog.isShowing())) {
            // cancel also fires any cancel listener; the field keeps the closed dialog until the
            // next showAppDialog replaces it.
            dialog.cancel();
        }
    }

    /**
     * This method sets the status bar color to black.
     */
    public static void setStatusBarColor(AppCompatActivity mContext) {
        // Window.setStatusBarColor exists only from Lollipop, API 21, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContext.getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.black));
        }
    }

    public static Locations getUpdatedUserLocation(Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        String userLoc = sharedPreferences.getString(Constants.kKeyForUserGPSLocation, null);
        Type type = new TypeToken<Locations>() {
        }.getType();
        // The TypeToken supplies Locations as the target type; Gson returns null for a null
        // string, so this returns null when no location was saved.
        return JsonUtils.getGson().fromJson(userLoc, type);

    }

    public static void setUpdatedUserLocation(Locations userLocation, Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForUserGPSLocation, JsonUtils.toString(userLocation));
        editor.commit();
    }

    public static SettingData getSavedSettingsData(Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        String settingData = sharedPreferences.getString(Constants.kKeyForUserSettingsData, null);
        Type type = new TypeToken<SettingData>() {
        }.getType();
        // Same pattern as getUpdatedUserLocation: the result is null when no settings were saved.
        return JsonUtils.getGson().fromJson(settingData, type);

    }

    public static void setSettingsData(SettingData settingData, Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.kKeyForUserSettingsData, JsonUtils.toString(settingData));
        editor.commit();
    }

    public static void saveQuestionList(List<QuestionsData> questionList, Context context) {
        if (sharedPreferences == null)
            initializeSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The whole list is stored as one JSON string, replacing any earlier list.
        editor.putString(Constants.kKeyForQuestionsList, JsonUtils.toString(questionList));
        editor.commit();
    }

    /*
     * show alert dialog
     * */
    public static void showSettingsAlert(final Context mContext) {
        if (mContext != null) {
            // Built fresh on every call and not kept in the dialog field, so hideAppDialog does
            // not close it.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle("GPS settings");
            alertDialog
                    .setMessage("GPS is not enabled. Do you want to go to settings menu?");
            alertDialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Opens the system location source settings so the user can turn GPS
                            // on.
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    });
            // The negative button only cancels the prompt, with no other effect.
            alertDialog.setNegativeButton(Constants.kKeyForCancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            alertDialog.show();
        }
    }

}
