/*
 * Shows a license dialog once per app version and records acceptance in the default shared
 * preferences. The constructor reads the package versionCode and builds the preference key from a
 * fixed prefix plus that number. show() and isEULA_Accepted() read that key, and only the accept
 * button writes it. While the dialog is open the activity is held in portrait, and either button
 * lets it follow the sensor again.
 */
package com.telbedor.GeneralClasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.TextView;

import com.telbedor.R;

public class AppEULA
{
    private String EULA_PREFIX = "appeula";
    private Activity mContext;
    PackageInfo versionInfo;
    String eulaKey =EULA_PREFIX;

    SharedPreferences prefs;

    public AppEULA(Activity context) {
        mContext = context;
        versionInfo = getPackageInfo();
        // Example: versionCode 12 gives the key "appeula12". A higher versionCode gives a key that
        // has never been written, so show() displays the dialog again.
        eulaKey = EULA_PREFIX + versionInfo.versionCode;
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    private PackageInfo getPackageInfo()
    {
        PackageInfo packageInfo = null;

        try {
            packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(),
                            PackageManager.GET_ACTIVITIES);
                                } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public void show() {

        if (!prefs.getBoolean(eulaKey, false ))//show the EULA only if it has not been accepted for this version yet
        {
            // Locks the activity to portrait until one of the two buttons below restores sensor
            // orientation.
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            TextView title = new TextView(mContext);

            title.setText("End User License Agreement");

            title.setPadding(15, 15, 15, 15);

            title.setGravity(Gravity.CENTER);
            title.setTextSize(20);
            title.setTextColor(Color.BLACK);

            // The dialog is not cancelable, so back or an outside tap cannot close it. Only accept
            // or cancel closes it, and both handlers undo the portrait lock.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)

                    .setCustomTitle(title)
                    .setMessage(R.string.eula_string)

                    .setCancelable(false)

                    .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(eulaKey, true);
                            // commit() writes synchronously, so isEULA_Accepted() returns true
                            // straight after this.
                            editor.commit();
                            dialog.dismiss();
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        }

                    })

                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel stores nothing, so the next show() for this version displays the
                        // dialog again.
                        public void onClick(DialogInterface dialog, int which) {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        }

                    });

            AlertDialog eulaDialog = builder.create();
            eulaDialog.show();

        }

    }

    /**
     * Uses the same per-version key as show(), and returns false when that key has never been
     * written.
     */
    public boolean isEULA_Accepted() {
        boolean isEULA_Accepted = prefs.getBoolean(eulaKey, false);
        return isEULA_Accepted;
    }
}
