// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers on the main looper with
// the profile that the system properties facebook.user.id, facebook.user.name, facebook.user.email,
// facebook.user.gender and facebook.user.picture give (or their defaults), so a run or test can
// sign in as different users.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            // The profile is the token owner's; LoginManager took that id from the same property.
            String userId = accessToken != null ? accessToken.getUserId() : System.getProperty("facebook.user.id", "100000000000001");
            me.put("id", userId);
            me.put("name", System.getProperty("facebook.user.name", "Test User"));
            me.put("email", System.getProperty("facebook.user.email", "test.user." + userId + "@example.com"));
            me.put("gender", System.getProperty("facebook.user.gender", "male"));
            JSONObject data = new JSONObject();
            data.put("url", System.getProperty("facebook.user.picture", "http://127.0.0.1/picture/" + userId + ".png"));
            JSONObject picture = new JSONObject();
            picture.put("data", data);
            me.put("picture", picture);
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse());
                }
            }
        });
    }
}
