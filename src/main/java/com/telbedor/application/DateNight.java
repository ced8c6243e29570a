/*
 * Sets up crash reporting, the Facebook SDK and multidex at startup, then serves as a process-wide
 * singleton for screen changes, progress dialogs, toasts and connectivity checks. Activities
 * register through setActivity, which caches their support FragmentManager. changeScreen and
 * getActiveFragment then work against that manager, using each fragment's class name as both its
 * tag and its back-stack entry name, so the top of the back stack can be mapped back to a
 * fragment. The progress dialog is held in one field shared by showProgress and hideProgress, so
 * at most one is tracked at a time.
 */
package com.telbedor.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.telbedor.R;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.EApplication;

@EApplication
public class DateNight extends MultiDexApplication {
    /**
     * Single tracked progress dialog; hideProgress clears it so that the next showProgress builds
     * a new one.
     */
    ProgressDialog progressDialog;
    public FragmentManager fragmentManager;
    /**
     * Set in onCreate and returned by getSharedApplication, so it is null for any code that runs
     * before onCreate.
     */
    private static DateNight sharedApplication;
    AppCompatActivity activity;
    CallbackManager callbackManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void onCreate() {
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        FacebookSdk.setLegacyTokenUpgradeSupported(true);
        callbackManager = CallbackManager.Factory.create();

        sharedApplication = this;
        super.onCreate();

        // ANDROID_ID is saved as the device id through CommonUtility on every launch, overwriting
        // any earlier stored value.
        CommonUtility.setDeviceID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), this);
        CommonUtility.setDeviceType(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here in attachBaseContext, before onCreate, so that classes
        // in secondary dex files can be loaded.
        MultiDex.install(this);
    }

    public static DateNight getSharedApplication() {
        return sharedApplication;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * This call is what points changeScreen and getActiveFragment at the given activity's fragment
     * manager; the argument must not be null, since getActivity() is dereferenced right away.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    public CallbackManager getCallbackManager() {

        return callbackManager;
    }

    public void changeScreen(final Fragment fragment, Constants.FragmentAction action, int containerId) {
        // If no activity has registered yet, the request is only logged and dropped.
        if (fragmentManager == null) {
            if (getActivity() != null) {
                fragmentManager = getActivity().getSupportFragmentManager();
            } else {
                Log.d(Constants.LOG_TAG, getResources().getString(R.string.activity_does_not_exist));
                return;
            }
        }
        // The class name doubles as tag and back-stack name, which getActiveFragment relies on;
        // two instances of the same class therefore share a tag.
        String fragmentTag = fragment.getClass().getName();

        fragmentTransaction = fragmentManager.beginTransaction();
        switch (action) {
            case ADD:
                fragmentTransaction.add(containerId, fragment, fragmentTag).addToBackStack(fragmentTag);
                break;
            case REPLACE:
                fragmentTransaction.replace(containerId, fragment, fragmentTag).addToBackStack(fragmentTag);
                break;
            // A removal is not put on the back stack, so pressing back does not bring the removed
            // fragment back.
            case REMOVE:
                fragmentTransaction.remove(fragment);
                break;
        }
        // commitAllowingStateLoss lets the change go through even after the activity has saved its
        // state, at the cost that the change can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public Fragment getActiveFragment() {

        // Requires fragmentManager to have been set by setActivity or changeScreen. The top
        // back-stack entry's name is the fragment class name, which is then looked up as a tag; an
        // empty back stack returns null.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return null;
        } else {
            String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            return fragmentManager.findFragmentByTag(tag);
        }
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting as connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            // The offline toast appears only when an activity is registered, so checking
            // connectivity can show user feedback as a side effect.
            if (getActivity() != null) {
                Toast.makeText(this, getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
        return isConnected;
    }

    public void showProgress(final Context context, final String... message) {
        if (context != null) {
            // context must be an Activity; a finishing activity gets no dialog.
            if (((Activity) context).isFinishing()) {
                return;
            } else {
                // A new dialog is created only if none is tracked, or if the tracked one is hidden
                // and the device is online. The isConnected call here can itself show the offline
                // toast. While offline with a hidden dialog, nothing is shown.
                if (progressDialog == null || (!progressDialog.isShowing() && isConnected())) {
                    // With no message, the R.style.MyTheme style is used with an empty message.
                    // With a message, the default theme shows only message[0]; for example
                    // showProgress(ctx, "Loading") shows "Loading", and any extra varargs are
                    // ignored.
                    progressDialog = message.length == 0 ? new ProgressDialog(context, R.style.MyTheme) : new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(message.length == 0 ? "" : message[0]);
                    progressDialog.show();
                }
            }
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field means the next showProgress creates a dialog for whatever context
            // it is given.
            progressDialog = null;
        }
    }

    public void showToast(final Context context, String msg) {
        // Concatenating with "" makes a null msg show as the text "null".
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }

    public void scrollToBottom(ListView lvMessage) {
        // setSelection jumps to the end at once, then smoothScrollToPosition animates there;
        // getCount() is one past the last index, which targets the end of the list.
        lvMessage.setSelection(lvMessage.getCount());
        lvMessage.smoothScrollToPosition(lvMessage.getCount());
    }

    public static void hideSoftKeyboard(Activity activity) {
        try {
            // Nothing happens when no view has focus, and any exception while hiding the keyboard
            // is printed and swallowed.
            if (activity.getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the singleton that onCreate stored, so later getSharedApplication calls return the
     * given instance.
     */
    public static void setSharedApplication(DateNight sharedApplication) {
        DateNight.sharedApplication = sharedApplication;
    }
}
