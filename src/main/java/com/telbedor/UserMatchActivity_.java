/*
 * Subclass of UserMatchActivity that supplies its application object, sets its layout, binds the
 * annotated view fields and click listeners, and then calls init(). onCreate registers this
 * activity on its own notifier and sets dateNight before the superclass runs. The later
 * setContentView notifies that notifier, which calls onViewChanged. There the views are looked up,
 * the three click targets are routed to clickActions, and init() runs last. IntentBuilder_ chooses
 * how to launch the activity by whether it was built from a support fragment, a framework fragment
 * or a context.
 */
package com.telbedor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbedor.application.DateNight_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMatchActivity_
    extends UserMatchActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier. It holds the listener registered by init_ while it was the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped in so that init_ registers on this instance. It is put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after registration, so the notify inside setContentView reaches onViewChanged and
        // binds the fields.
        setContentView(R.layout.activity_user_match);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type. A view of another type fails with
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // dateNight is set here, before super.onCreate, so it is in place when init() reads it.
        dateNight = DateNight_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so fields are bound again and init()
        // reruns if the content view is replaced.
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

    public static UserMatchActivity_.IntentBuilder_ intent(Context context) {
        return new UserMatchActivity_.IntentBuilder_(context);
    }

    public static UserMatchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserMatchActivity_.IntentBuilder_(fragment);
    }

    public static UserMatchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserMatchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id that is missing from the layout leaves its field null. Only the click targets
        // are null-checked before use.
        myImageView = ((ImageView) hasViews.internalFindViewById(R.id.myImage));
        backIcon = ((ImageView) hasViews.internalFindViewById(R.id.back_icon));
        myMatchImageView = ((ImageView) hasViews.internalFindViewById(R.id.myMatchImage));
        matchTextview = ((TextView) hasViews.internalFindViewById(R.id.match_under_title_text));
        activityLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_layout));
        // The two buttons are not kept in fields; they are looked up only to attach listeners.
        View view_chat_button = hasViews.internalFindViewById(R.id.chat_button);
        View view_choose_dating_button = hasViews.internalFindViewById(R.id.choose_dating_button);
        // All three listeners send the tapped view to clickActions, which tells them apart by id.
        if (view_chat_button!= null) {
            view_chat_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserMatchActivity_.this.clickActions(view);
                }
            });
        }
        if (view_choose_dating_button!= null) {
            view_choose_dating_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserMatchActivity_.this.clickActions(view);
                }
            });
        }
        // backIcon serves as both a bound field and a click target, so its listener is attached
        // after the field assignment above.
        if (backIcon!= null) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserMatchActivity_.this.clickActions(view);
                }
            });
        }
        // Called last, after every field and listener is set, because init() reads the bound views
        // and dateNight.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserMatchActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserMatchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserMatchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserMatchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then framework fragment, then an Activity
            // context. The result returns to whichever of these started the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode goes unused and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
