/*
 * Extends SettingsFragment to inflate settings_layout, bind its view fields and attach its click
 * handlers. onCreate puts this fragment's own OnViewChangedNotifier in place just long enough for
 * init_ to register the fragment and fetch the DateNight_ instance. onCreateView keeps the root
 * view so internalFindViewById can search it. onViewCreated then fires the notifier, which runs
 * onViewChanged to look up every widget by id, route the save and logout taps to ClickActions, and
 * finally call init(). onDestroyView clears the root and every widget field again.
 */
package com.telbedor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telbedor.R;
import com.telbedor.application.DateNight_;

import io.apptik.widget.MultiSlider;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener list that belongs to this fragment alone; onCreate makes it the current notifier
     * only while init_ registers into it, and onViewCreated is what fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before creation and after onDestroyView, and
     * in those windows internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: registration in init_ goes to whichever notifier is current, so ours must
        // be in place first, and the previous one is put back so later fragments do not register
        // into this fragment's list.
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
        // Unchecked cast: the caller's expected type decides T, so a widget of another class fails
        // with ClassCastException at the caller, not here.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the returned view is attached to the container by the
            // fragment manager, not by this inflate call.
            contentView_ = inflater.inflate(R.layout.settings_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be freed while the fragment
        // instance itself lives on, for example on the back stack.
        contentView_ = null;
        settingsParentLayout = null;
        locDisLayout = null;
        showMeLayout = null;
        ageRangeLayout = null;
        showMeOnTogaLayout = null;
        distanceSeekbar = null;
        locationValueTextview = null;
        ageRangeValueTextview = null;
        distanceValueTextview = null;
        logoutOption = null;
        menSwitchOption = null;
        womenSwitchOption = null;
        showMeOnTogaSwitchOption = null;
        multiSlider = null;
    }

    //CHECKSTYLE:OFF
    private void init_(Bundle savedInstanceState) {
        // At this point the current notifier is onViewChangedNotifier_, so this fragment ends up
        // in its own list.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dateNightApp = DateNight_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment; contentView_ is already set by onCreateView, so the
        // lookups there can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the layout leaves its field null instead of throwing.
        settingsParentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.settings_parent_layout));
        locDisLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.loc_dis_layout));
        showMeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.show_me_layout));
        ageRangeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.age_range_layout));
        showMeOnTogaLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.show_me_on_toga_layout));
        distanceSeekbar = ((SeekBar) hasViews.internalFindViewById(R.id.distance_seekbar));
        locationValueTextview = ((TextView) hasViews.internalFindViewById(R.id.location_value_textview));
        ageRangeValueTextview = ((TextView) hasViews.internalFindViewById(R.id.age_range_value_textview));
        distanceValueTextview = ((TextView) hasViews.internalFindViewById(R.id.distance_value_textview));
        logoutOption = ((TextView) hasViews.internalFindViewById(R.id.logout_option));
        menSwitchOption = ((Switch) hasViews.internalFindViewById(R.id.men_switch_option));
        womenSwitchOption = ((Switch) hasViews.internalFindViewById(R.id.women_switch_option));
        showMeOnTogaSwitchOption = ((Switch) hasViews.internalFindViewById(R.id.show_me_switch));
        multiSlider = ((MultiSlider) hasViews.internalFindViewById(R.id.range_slider));
        View view_save_settings = hasViews.internalFindViewById(R.id.save_settings);
        // The save button is not kept in a field; it only gets a listener, and only if the layout
        // has it.
        if (view_save_settings!= null) {
            view_save_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.ClickActions(view);
                }
            });
        }
        if (logoutOption!= null) {
            logoutOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.ClickActions(view);
                }
            });
        }
        // Called last so that the superclass setup sees every widget field already bound and both
        // listeners attached.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingsFragment >
    {


        @Override
        public SettingsFragment build() {
            SettingsFragment_ fragment_ = new SettingsFragment_();
            // args holds whatever the builder collected and becomes the fragment's arguments
            // Bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
