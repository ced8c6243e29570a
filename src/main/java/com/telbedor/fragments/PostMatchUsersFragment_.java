/*
 * Wires PostMatchUsersFragment to its layout: it inflates post_matches_user_layout, binds the view
 * fields, attaches the click handlers and fills in the DateNight application. onCreate registers
 * this fragment with its own OnViewChangedNotifier, and onViewCreated fires that notifier, so
 * onViewChanged binds views and then calls init. onDestroyView clears every bound field so no view
 * outlives its hierarchy, and FragmentBuilder_ creates instances with arguments.
 */
package com.telbedor.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telbedor.R;
import com.telbedor.application.DateNight_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostMatchUsersFragment_
    extends PostMatchUsersFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the registration inside init_ attaches this fragment to
        // its own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout itself only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.post_matches_user_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared once the hierarchy is torn down; callbacks arriving
        // afterwards would find them null.
        contentView_ = null;
        parentLayout = null;
        postMatchedUsersLayout = null;
        postMatchedUsersView = null;
        placesLayout = null;
        sendLayout = null;
        nearDateLocListview = null;
        nearDateLocLayout = null;
        sendButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The application field is filled here, before any view binding or init runs.
        dateNightApp = DateNight_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostMatchUsersFragment_.FragmentBuilder_ builder() {
        return new PostMatchUsersFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.post_matched_users_parent_layout));
        postMatchedUsersLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.post_matched_users_layout));
        postMatchedUsersView = ((RecyclerView) hasViews.internalFindViewById(R.id.post_matched_users_listview));
        placesLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.places_layout));
        sendLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.send_layout));
        nearDateLocListview = ((ListView) hasViews.internalFindViewById(R.id.date_locations_listview));
        nearDateLocLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.date_locations_layout));
        sendButton = ((Button) hasViews.internalFindViewById(R.id.send_button));
        // The chat button gets no field; it is only found so a click handler can be attached.
        View view_chat_button = hasViews.internalFindViewById(R.id.chat_button);
        // Listeners are attached only to views the layout contains; both forward to
        // requestActions, which checks the view id.
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PostMatchUsersFragment_.this.requestActions(view);
                }

            }
            );
        }
        if (view_chat_button!= null) {
            view_chat_button.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PostMatchUsersFragment_.this.requestActions(view);
                }

            }
            );
        }
        // init runs last, after all fields are bound, since it reads them straight away.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PostMatchUsersFragment_.FragmentBuilder_ , PostMatchUsersFragment>
    {


        @Override
        public PostMatchUsersFragment build() {
            // Each build creates a new fragment carrying the builder's arguments bundle.
            PostMatchUsersFragment_ fragment_ = new PostMatchUsersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
