/*
 * Extends UserLikeMatchFragment to inflate user_like_match_layout, bind its widgets and attach its
 * click handlers. onCreate puts this fragment's own notifier in place while init_ registers the
 * fragment and sets dateNightApp. onCreateView keeps the root view for internalFindViewById.
 * onViewCreated fires the notifier, which runs onViewChanged to bind the fields, send taps on four
 * widgets to onClick, and then call init(). onDestroyView lets the superclass cancel pending swaps
 * first, then clears every view field.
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

import com.telbedor.R;
import com.telbedor.application.DateNight_;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLikeMatchFragment_
    extends UserLikeMatchFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Used in onCreate for registration and fired in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null outside the view's lifetime, and then internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment has to be registered while its own notifier is current; the previous one is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The caller chooses T, so a widget of the wrong class fails with ClassCastException at
        // the caller.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.user_like_match_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so that handler callbacks are removed before the fields they touch are
        // set to null below.
        super.onDestroyView();
        // Clearing these references lets the old view tree be freed while the fragment instance
        // survives.
        contentView_ = null;
        userDetailsLayout = null;
        userLikeParentLayout = null;
        like_dislike_layout = null;
        match_imageview = null;
        likeDisplay = null;
        name_textview = null;
        likeDatetypeTextview = null;
        star_textview = null;
        user_profile = null;
        username = null;
        date_type_textview = null;
        questions_pager = null;
        pagerLayout = null;
        about_layout = null;
        about_textview = null;
        indicator = null;
        likeImageview = null;
        dislikeImageview = null;
    }

    //CHECKSTYLE:OFF
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // dateNightApp must be set before the superclass's view setup, since onClick and
        // responseCallBack call isConnected and changeScreen on it.
        dateNightApp = DateNight_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment, after contentView_ has been set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; the listener setup below checks for null before each
        // use.
        userDetailsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.user_details_layout));
        userLikeParentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.user_like_parent_layout));
        like_dislike_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.like_dislike_layout));
        match_imageview = ((ImageView) hasViews.internalFindViewById(R.id.match_imageview));
        likeDisplay = ((ImageView) hasViews.internalFindViewById(R.id.like_display));
        name_textview = ((TextView) hasViews.internalFindViewById(R.id.name_textview));
        likeDatetypeTextview = ((TextView) hasViews.internalFindViewById(R.id.datetype_textview));
        star_textview = ((TextView) hasViews.internalFindViewById(R.id.star_textview));
        user_profile = ((ImageView) hasViews.internalFindViewById(R.id.user_profile));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        date_type_textview = ((TextView) hasViews.internalFindViewById(R.id.date_type_textview));
        questions_pager = ((ViewPager) hasViews.internalFindViewById(R.id.questions_pager));
        pagerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.pagerLayout));
        about_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.about_layout));
        about_textview = ((TextView) hasViews.internalFindViewById(R.id.about_textview));
        indicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.indicator));
        likeImageview = ((ImageView) hasViews.internalFindViewById(R.id.like_imageview));
        dislikeImageview = ((ImageView) hasViews.internalFindViewById(R.id.dislike_imageview));
        // Each of the four ids here has a matching case in onClick, which picks its action by the
        // view's id.
        if (likeImageview!= null) {
            likeImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserLikeMatchFragment_.this.onClick(view);
                }
            });
        }
        if (dislikeImageview!= null) {
            dislikeImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserLikeMatchFragment_.this.onClick(view);
                }
            });
        }
        if (userLikeParentLayout!= null) {
            userLikeParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserLikeMatchFragment_.this.onClick(view);
                }
            });
        }
        if (userDetailsLayout!= null) {
            userDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserLikeMatchFragment_.this.onClick(view);
                }
            });
        }
        // Runs last, so the superclass init sees every field bound; it reads userProfile and fills
        // the card from it.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserLikeMatchFragment >
    {


        @Override
        public UserLikeMatchFragment build() {
            UserLikeMatchFragment_ fragment_ = new UserLikeMatchFragment_();
            // The builder's collected args become this fragment's arguments Bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
