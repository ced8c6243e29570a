package com.telbedor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Shared steps for the tests: waiting for the app's background requests, signing in through the
 * login screen, and acting as a second user through the stub server's own endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Robolectric's device has no ANDROID_ID, which DateNight stores as the device ID: give it one. */
    @Before
    public void giveDeviceId() {
        CommonUtility.setDeviceID("device-" + UUID.randomUUID(), RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the requests still running land in this test, not in the next one (a bounded number of
     * tasks, as a screen may animate without end); then, as CommonUtility keeps its preferences in
     * a static field, each test starts with its own.
     */
    @After
    public void settleAndForgetPreferences() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        do {
            awaitRequestThreads(end);
            for (int task = 0; task < 1000 && !main.isIdle(); task++) {
                main.runOneTask();
            }
        } while (requestsRunning() && System.currentTimeMillis() < end);
        CommonUtility.sharedPreferences = null;
        CommonUtility.dialog = null;
    }

    /** Waits, without running the main looper, until no request runs or the time is up. */
    static void awaitRequestThreads(long end) throws InterruptedException {
        while (requestsRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    static boolean requestsRunning() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return requests.getActiveCount() > 0 || !requests.getQueue().isEmpty();
    }

    /**
     * Lets the screen's requests, and those their answers start, land: the progress dialog keeps
     * a user from tapping meanwhile, which a test's clicks would not wait for.
     */
    public static void settleRequests() {
        for (int quiet = 0; quiet < 2; quiet = requestsRunning() ? 0 : quiet + 1) {
            waitFor("the requests to land", () -> !requestsRunning());
        }
    }

    /** Runs the main looper until the condition holds; requests run on real threads meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Facebook id no other test uses, so each test meets the server as a new user. */
    public static String newUserId() {
        return String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L) + 2000000000L);
    }

    public static void setIdentity(String id, String name, String gender) {
        System.setProperty("facebook.user.id", id);
        System.setProperty("facebook.user.name", name);
        System.setProperty("facebook.user.gender", gender);
    }

    /** Opens the login screen, accepts the agreement and taps login. */
    public static LoginActivity_ tapLogin(String id, String name, String gender) {
        setIdentity(id, name, gender);
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Signs in through the login screen and returns the intent it starts MainActivity_ with. */
    public static Intent signIn(String id, String name, String gender) {
        final LoginActivity_ login = tapLogin(id, name, gender);
        waitFor("the main screen to start", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Grants the location permissions and puts the device at that place, as the GPS provider's
     * last known location, with GPS on or off and the network provider off.
     */
    public static void placeDevice(double latitude, double longitude, boolean gpsOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The device loses its network, as DateNight.isConnected sees it. */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** The match cards show a card, or "no more users": their requests have landed. */
    public static boolean cardsShown(MainActivity_ main) {
        return ((ViewGroup) main.findViewById(R.id.swipe_deck)).getChildCount() > 0
                || main.findViewById(R.id.noMoreUsersTextview).getVisibility() == View.VISIBLE;
    }

    public static MainActivity_ openMain(Intent intent) {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        settleRequests();
        return activity;
    }

    /** The fragment on top of MainActivity's container. */
    public static Object topFragment(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
    }

    /** The text of the app's own dialog (CommonUtility.showAppDialog), or null. */
    public static String appDialogText() {
        if (CommonUtility.dialog == null || !CommonUtility.dialog.isShowing()) {
            return null;
        }
        android.widget.TextView text = CommonUtility.dialog.findViewById(R.id.alert_msg_textview);
        return text.getText().toString();
    }

    /** Posts to the stub server as another device or user would; returns the JSON answer. */
    public static JSONObject post(String endpoint, String accessToken, JSONObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.ServiceConstants.SERVER_URL + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (accessToken != null) {
                connection.setRequestProperty("accesstoken", accessToken);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JSONObject(scanner.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs a user in straight at the server, as another device would; returns the session token. */
    public static String serverLogin(String id, String name, String gender) {
        String token = UUID.randomUUID().toString();
        try {
            post("login", token, new JSONObject().put("idFacebook", id).put("facebook_token", token)
                    .put("name", name).put("gender", gender).put("deviceID", "device-" + token));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return token;
    }

    /** Answers every question with option n, straight at the server, as a user who has answered. */
    public static void answerAll(String token, int n, String about) throws Exception {
        JSONArray questions = post("getQuestions", token, new JSONObject()).getJSONArray("data");
        JSONArray answers = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            answers.put(new JSONObject().put("questionID", q.getString("questionID")).put("answer", q.getJSONObject("options").getString("option" + n)));
        }
        post("setAnswers", token, new JSONObject().put("dateType", "Coffee").put("about", about).put("data", answers));
    }

    /** The data payload that the server pushes about a user (its pushProfile), for push type 1 or 2. */
    public static Map<String, String> profilePush(String type, String userID, String name, String matchTime) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("message", type.equals("1") ? name + " liked you" : "You have a new match");
        data.put("userID", userID);
        data.put("username", name);
        data.put("profileImageUrl", "");
        data.put("dateType", "Coffee");
        data.put("rating", "5");
        data.put("about", "About " + name);
        if (matchTime != null) {
            data.put("matchTime", matchTime);
        }
        return data;
    }

    public static void finish(Activity activity) {
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
