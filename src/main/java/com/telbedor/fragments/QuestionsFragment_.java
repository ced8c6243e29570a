/*
 * Subclass that ties the annotated QuestionsFragment into the fragment lifecycle. onCreate
 * registers it with a notifier and injects the application object, onCreateView inflates
 * questions_layout, and onViewCreated fires onViewChanged. onViewChanged looks up every view by
 * id, wires the submit click and finally calls init. onDestroyView clears all view references, and
 * the nested builder creates instances carrying arguments.
 */
package com.telbedor.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbedor.R;
import com.telbedor.application.DateNight_;

import de.hdodenhof.circleimageview.CircleImageView;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionsFragment_
        extends QuestionsFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this instance's notifier while init_ runs, so registerOnViewChangedListener
        // attaches to it. The previous notifier is restored afterwards so other components are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView has run or after onDestroyView has cleared
        // contentView_.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Falls back to inflating questions_layout when the base class supplies no view. It passes
        // attach false because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.questions_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops the destroyed view hierarchy so it is not held past onDestroyView. Any code that
        // runs afterwards sees these fields as null until the next onViewChanged.
        contentView_ = null;
        userNameTextView = null;
        userProfileImageView = null;
        spinner = null;
        questionsPager = null;
        indicator = null;
        aboutEdittext = null;
        spinnerLayout = null;
        pagerLayout = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The application object is assigned in onCreate, before any view exists, so init can use
        // it immediately.
        DateNightApp = DateNight_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after onCreateView has stored contentView_, so the id lookups in
        // onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // A missing id leaves its field null, because internalFindViewById returns null rather
        // than throwing.
        userNameTextView = (TextView) hasViews.internalFindViewById(R.id.username);
        userProfileImageView = (CircleImageView) hasViews.internalFindViewById(R.id.user_profile);
        spinner = (Spinner) hasViews.internalFindViewById(R.id.spinner);
        questionsPager = (ViewPager) hasViews.internalFindViewById(R.id.questions_pager);
        indicator = (CircleIndicator) hasViews.internalFindViewById(R.id.indicator);
        aboutEdittext = (EditText) hasViews.internalFindViewById(R.id.about_edittext);
        spinnerLayout = (FrameLayout) hasViews.internalFindViewById(R.id.spinnerLayout);
        pagerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.pagerLayout);
        View view_submit_data_button = hasViews.internalFindViewById(R.id.submit_data_button);
        // The click handler is attached only if the layout contains the submit button.
        if (view_submit_data_button != null)
        {
            view_submit_data_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    QuestionsFragment_.this.submitData();
                }
            });
        }
        // init runs last, after every field is bound and the click is wired, because it uses those
        // views directly.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, QuestionsFragment>
    {


        @Override
        public QuestionsFragment build()
        {
            // Builds this subclass rather than the base class, so the lifecycle wiring above
            // applies to fragments created through the builder.
            QuestionsFragment_ fragment_ = new QuestionsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
