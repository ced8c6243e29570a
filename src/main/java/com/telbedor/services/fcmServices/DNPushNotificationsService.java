/*
 * Receives Firebase Cloud Messaging messages and turns them into in-app broadcasts and, sometimes,
 * a system notification. A data payload is turned into a JSON object, and its fields are copied
 * into an Intent for the app's intent filter, limited to this package, so in-app receivers can
 * react to likes, like-backs and chat messages. A notification payload is shown through
 * NotificationUtilityNew only when the app's own process is not in the foreground. When the app is
 * in the foreground, nothing is shown here. The two payload checks are independent, so one message
 * can produce both a broadcast and a notification.
 */
package com.telbedor.services.fcmServices;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telbedor.SplashScreenActivity_;
import com.telbedor.constants.Constants;
import com.telbedor.constants.JsonUtils;
import com.telbedor.utility.NotificationUtilityNew;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DNPushNotificationsService extends FirebaseMessagingService {
    private static final String TAG = Constants.LOG_TAG;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs the whole message object, not just its sender.
        Log.d(TAG, "From: " + remoteMessage.toString());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> messageData = remoteMessage.getData();

            // The JSON object is the single source for every field read below; getString throws
            // JSONException when a key is absent.
            JSONObject object = new JSONObject(messageData);
            String jsonString = JsonUtils.toString(object);

            Intent intent = new Intent(Constants.INTENT_FILTER);
            intent.setPackage(getPackageName());
            // The full payload travels as one JSON string under this key, whatever the type, so
            // receivers can parse fields that are not copied individually.
            intent.putExtra("matchedLikeUserProfile",jsonString);

            try {
                // A missing "type" or any missing required field below jumps to the catch, so no
                // broadcast is sent for that message at all.
                String type = object.getString("type");
                intent.putExtra("type",type);
                // Types are matched case-insensitively; a type matching none of the three branches
                // still broadcasts, carrying only the JSON string and the type.
                if (type.equalsIgnoreCase(Constants.MatchLikeOptions.LIKE)) {
                    String message = object.getString("message");

                    String username = object.getString("username");
                    String profileImageUrl = object.getString("profileImageUrl");
                    intent.putExtra("username",username);
                    intent.putExtra("profileImageUrl",profileImageUrl);
                    // "about" is optional for likes, unlike the other fields here, which abort the
                    // broadcast when absent.
                    if (object.has("about")){
                        intent.putExtra("about",object.getString("about"));
                    }
                    String userID = object.getString("userID");
                    String dateType = object.getString("dateType");
                    String rating = object.getString("rating");

                    intent.putExtra("dateType",dateType);
                    intent.putExtra("rating",rating);
                    intent.putExtra("message",message);
                    intent.putExtra("userID",userID);
                }
                else if (type.equalsIgnoreCase(Constants.MatchLikeOptions.LIKE_BACK)){
                    String userID = object.getString("userID");
                    String dateType = object.getString("dateType");
                    String rating = object.getString("rating");

                    String userProfileImage = object.getString("profileImageUrl");
                    String username = object.getString("username");

                    intent.putExtra("userID",userID);
                    intent.putExtra("dateType",dateType);
                    intent.putExtra("rating",rating);
                    intent.putExtra("profileImageUrl",userProfileImage);
                    intent.putExtra("username",username);
                    // Like-backs also carry the match time, which plain likes do not.
                    intent.putExtra(Constants.kKeyForMatchTime,object.getString(Constants.kKeyForMatchTime));
                }

                else if (type.equalsIgnoreCase(Constants.CHAT_TYPE)){
                    String message = object.getString("message");
                    String chat_userID = object.getString(Constants.kKeyForChatUserId);
                    String chatUserProfileImageUrl = object.getString(Constants.kKeyForChatUserImagePath);

                    intent.putExtra("message",message);
                    intent.putExtra(Constants.kKeyForChatUserId,chat_userID);
                    intent.putExtra(Constants.kKeyForChatUserImagePath,chatUserProfileImageUrl);
                    intent.putExtra(Constants.kKeyForMatchTime,object.getString(Constants.kKeyForMatchTime));
                    intent.putExtra(Constants.kKeyForChatUserName,object.getString(Constants.kKeyForChatUserName));
                }


                // Sent only after every required field for the type was read, because any failure
                // above skips this line.
                DNPushNotificationsService.this.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && !DNPushNotificationsService.isForeground(getApplicationContext())) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // The fixed id 101 means each new notification replaces the previous one rather than
            // stacking, and tapping it always opens the splash screen.
            NotificationUtilityNew.displayNotification(getApplicationContext(), 101,
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody(),
                    new Intent(getApplicationContext(), SplashScreenActivity_.class));
        }
    }

    /**
     * Reports true only when a running process whose name equals the package name has foreground
     * importance, so a separate process of the app with a suffixed name never counts.
     */
    private static boolean isForeground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

        String packageName = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {

            if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == processInfo.importance &&
                    packageName.equals(processInfo.processName)) {

                return true;
            }
        }

        return false;
    }
}
