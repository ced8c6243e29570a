/*
 * Builds and posts system notifications for the app. initNotification assembles a
 * NotificationCompat builder and, on Android O and later, first creates a high-importance channel
 * whose id and name are both the package name. displayNotification builds through it, attaches a
 * tap action that launches the caller's Intent, and posts the result under the caller's id. All
 * notifications built here share that one channel.
 */
package com.telbedor.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.telbedor.R;
import com.telbedor.constants.Constants;

public class NotificationUtilityNew {

    /**
     * A null or empty title falls back to the app name for the visible title; a non-null view
     * replaces the standard content layout in collapsed, expanded and heads-up forms.
     */
    public static NotificationCompat.Builder initNotification(Context context, String message, String title, RemoteViews view){
        String appName =   context.getResources().getString( R.string.app_name);
        String channelName = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Called on every build; registering a channel whose id already exists does not create
            // a second one.
            channelName = createNotificationChannel(context, context.getPackageName(),context.getPackageName());
        } else {
            // Before O the builder ignores the channel id, so any value works here.
            channelName = Constants.sEMPTY_STRING;
        }
        String contentTitle = "";
        if (title == null || title.isEmpty()) {
            contentTitle = appName;
        } else {
            contentTitle = title;
        }
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);
        NotificationCompat.Builder builder = null;
        // Decodes the notification icon resource; when it yields a bitmap, that bitmap becomes the
        // large icon and the big-text style is applied, while the other branch uses neither.
        if (getBitmap(context) != null) {
            builder = new NotificationCompat.Builder(context, channelName)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(contentTitle)
                    .setContentTitle(contentTitle)
                    .setContentText(message);
            if(view != null){
                builder.setContent(view);
                builder.setCustomBigContentView(view);
                builder.setCustomHeadsUpContentView(view);
            }
            // The second setSmallIcon call overrides the launcher icon set just above, so the
            // shown small icon is the notification icon.
            builder.setPriority(Notification.PRIORITY_HIGH)
                    .setVibrate(new long[0])
                    .setLargeIcon(getBitmap(context))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setAutoCancel(true)
                    .setStyle(bigTextStyle)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setWhen(System.currentTimeMillis())
                    .setColor(Color.BLACK);

        } else {
            // Same setup as above minus large icon and big-text style, so long messages show
            // collapsed to one line.
            builder = new NotificationCompat.Builder(context, channelName)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(contentTitle)
                    .setContentTitle(contentTitle);
            if(view != null){
                builder.setContent(view);
                builder.setCustomBigContentView(view);
                builder.setCustomHeadsUpContentView(view);
            }
            // An empty vibration pattern is passed, so this builder requests no vibration of its
            // own.
            builder.setContentText(message)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setVibrate(new long[0])
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setWhen(System.currentTimeMillis())
                    .setColor(Color.BLACK);
        }
        return builder;
    }

    /**
     * Decodes the resource on each call, returning null when it cannot be decoded as a bitmap.
     */
    private static Bitmap getBitmap(Context context){
        return BitmapFactory.decodeResource(context.getResources(),
                R.drawable.notification_icon);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private static String createNotificationChannel(Context context, String channelId,
                                                    String channelName){
        // High importance lets notifications on this channel appear as heads-up; private
        // lockscreen visibility hides their content on a secure lockscreen.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            notificationManager.createNotificationChannel(chan);
        }
        // Returns the id even when no NotificationManager was available and no channel was
        // created.
        return channelId;
    }

    public static void displayNotification(Context context, int notificationId, String title, String message, Intent notificationIntent){
        NotificationCompat.Builder mNotificationBuilder = null;
        mNotificationBuilder = initNotification(context,message,title,null);

        // Request code 0 with FLAG_UPDATE_CURRENT means later calls with an equal Intent reuse one
        // PendingIntent and overwrite its extras.
        mNotificationBuilder.setContentIntent(PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        ));
        NotificationManager mNotificationManager = null;
        mNotificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationBuilder.setAutoCancel(true);
        if (mNotificationManager != null) {
            // Posting with an id already shown replaces that notification instead of adding a new
            // one.
            mNotificationManager.notify(notificationId, mNotificationBuilder.build());
        }

    }
}
