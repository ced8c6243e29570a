/*
 * Concrete subclass of MainActivity that is the activity actually started, as the MainActivity_
 * check in onStop and the IntentBuilder_ show. onCreate installs its own view-change notifier,
 * registers itself and assigns DateNightApp. It then sets the layout; any setContentView call
 * notifies onViewChanged, which finds each header view by id, attaches click listeners that
 * forward to ClickActions, and finally calls init. IntentBuilder_ builds the Intent that starts it
 * from a Context, a platform Fragment or a support Fragment.
 */
package com.telbedor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbedor.application.DateNight_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the listener registered in init_ lands on it, and each setContentView
     * override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only around init_ and super.onCreate, then the
        // previous one is restored, so registration in init_ goes to this instance alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; the override below fires onViewChanged, so init runs inside
        // onCreate, after DateNightApp was assigned in init_.
        setContentView(R.layout.activity_main);
    }

    /**
     * The caller picks T; onViewChanged casts each result to the type declared for its field.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // DateNightApp must be set here, before the views are bound, because init uses it right
        // away.
        DateNightApp = DateNight_.getInstance();
    }

    /**
     * All three setContentView overloads notify, so a later call rebinds the views, reattaches the
     * listeners and runs init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_ .IntentBuilder_ intent(Context context) {
        return new MainActivity_ .IntentBuilder_(context);
    }

    public static MainActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_ .IntentBuilder_(fragment);
    }

    public static MainActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backIcon = ((ImageView) hasViews.internalFindViewById(R.id.back_icon));
        userIcon = ((ImageView) hasViews.internalFindViewById(R.id.profile_icon));
        activeProfileIcon = ((ImageView) hasViews.internalFindViewById(R.id.active_profile_icon));
        chatIcon = ((ImageView) hasViews.internalFindViewById(R.id.chat_icon));
        activeChatIcon = ((ImageView) hasViews.internalFindViewById(R.id.active_chat_icon));
        appIcon = ((ImageView) hasViews.internalFindViewById(R.id.app_icon));
        answersGivenIcon = ((ImageView) hasViews.internalFindViewById(R.id.active_app_icon));
        appLogo = ((ImageView) hasViews.internalFindViewById(R.id.app_logo));
        settingsIcon = ((ImageView) hasViews.internalFindViewById(R.id.settings_icon));
        activeSettingsIcon = ((ImageView) hasViews.internalFindViewById(R.id.active_settings_icon));
        notificationTextview = ((TextView) hasViews.internalFindViewById(R.id.notification_textview));
        if (userIcon!= null) {
            userIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.ClickActions(view);
                }

            }
            );
        }
        if (backIcon!= null) {
            backIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.ClickActions(view);
                }

            }
            );
        }
        if (chatIcon!= null) {
            chatIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.ClickActions(view);
                }

            }
            );
        }
        if (settingsIcon!= null) {
            settingsIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.ClickActions(view);
                }

            }
            );
        }
        if (appIcon!= null) {
            appIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.ClickActions(view);
                }

            }
            );
        }
        if (activeChatIcon!= null) {
            activeChatIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.ClickActions(view);
                }

            }
            );
        }
        // Called last, so init and the fragment it opens see every view field and click listener
        // in place.
        init();
    }

    /**
     * Holds at most one source: the Context constructor sets neither fragment field, and each
     * fragment constructor sets only its own.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * With a plain Context there is no caller to receive a result, so the activity is just
         * started and requestCode is unused. The support-fragment path passes no options bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
