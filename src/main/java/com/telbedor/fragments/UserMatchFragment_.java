/*
 * Subclass of UserMatchFragment that does the wiring its annotations ask for: it sets the
 * application instance, inflates the layout, binds the view fields, attaches the click listeners
 * and then calls init. onCreate registers the fragment with its own notifier. onCreateView
 * supplies the layout. onViewCreated fires the notifier, and onViewChanged then binds every field
 * and calls init. onDestroyView clears all the view references after the base cleanup. Instances
 * come from builder().build(), which also applies the fragment arguments.
 */
package com.telbedor.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daprlabs.cardstack.SwipeDeck;
import com.daprlabs.cardstack.SwipeFrameLayout;
import com.telbedor.R;
import com.telbedor.application.DateNight_;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMatchFragment_
    extends UserMatchFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while onCreate runs and is fired once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one, so the registration in init_ lands
        // on it. The previous notifier is restored afterwards so later registrations elsewhere are
        // not caught here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no layout is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass is kept; otherwise the layout is inflated with
        // attachToRoot false, leaving it to the fragment machinery to add it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.user_matched_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base method runs first so it can cancel the pending panel swap while the views still
        // exist. Nulling the fields afterwards releases the old view tree, so the fragment does
        // not hold it once the view is gone.
        super.onDestroyView();
        contentView_ = null;
        userDetailsLayout = null;
        suggestedUsersParent = null;
        user_profile = null;
        username = null;
        date_type_textview = null;
        questions_pager = null;
        pagerLayout = null;
        about_layout = null;
        about_textview = null;
        like_dislike_layout = null;
        noMoreUsersTextview = null;
        indicator = null;
        swipeLayout = null;
        cardStack = null;
        likeImageview = null;
        dislikeImageview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The application field is filled here, during onCreate, so it is set before any view or
        // resume code uses it.
        dateNightApp = DateNight_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the binding in onViewChanged once the inflated view is attached to this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so an id missing from the layout leaves
        // its field null.
        userDetailsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.user_details_layout));
        suggestedUsersParent = ((RelativeLayout) hasViews.internalFindViewById(R.id.suggested_users_parent));
        user_profile = ((ImageView) hasViews.internalFindViewById(R.id.user_profile));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        date_type_textview = ((TextView) hasViews.internalFindViewById(R.id.date_type_textview));
        questions_pager = ((ViewPager) hasViews.internalFindViewById(R.id.questions_pager));
        pagerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.pagerLayout));
        about_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.about_layout));
        about_textview = ((TextView) hasViews.internalFindViewById(R.id.about_textview));
        like_dislike_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.like_dislike_layout));
        noMoreUsersTextview = ((TextView) hasViews.internalFindViewById(R.id.noMoreUsersTextview));
        indicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.indicator));
        swipeLayout = ((SwipeFrameLayout) hasViews.internalFindViewById(R.id.swipeLayout));
        cardStack = ((SwipeDeck) hasViews.internalFindViewById(R.id.swipe_deck));
        likeImageview = ((ImageView) hasViews.internalFindViewById(R.id.like_imageview));
        dislikeImageview = ((ImageView) hasViews.internalFindViewById(R.id.dislike_imageview));
        {
            // A listener is attached only when the view exists, and all three route to
            // hitLikeDislike, which tells them apart by id.
            View view = hasViews.internalFindViewById(R.id.like_imageview);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserMatchFragment_.this.hitLikeDislike(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.dislike_imageview);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserMatchFragment_.this.hitLikeDislike(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.user_details_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserMatchFragment_.this.hitLikeDislike(view);
                    }

                }
                );
            }
        }
        // Called last so every field that init uses, such as swipeLayout, is already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserMatchFragment>
    {


        @Override
        public UserMatchFragment build() {
            // Always creates this subclass, so the annotation wiring runs, and passes along any
            // arguments collected by the builder.
            UserMatchFragment_ fragment_ = new UserMatchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
