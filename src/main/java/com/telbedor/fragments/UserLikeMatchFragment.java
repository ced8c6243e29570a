/*
 * Shows a card for a user who liked the current user, read from stored JSON, and lets the viewer
 * like back, dislike, or open a details panel. A tap on like or dislike disables both buttons and
 * sends a UserLikeDislikeRequest through UserService. A tap on the card sends a
 * GetMatchedUserProfile request instead. responseCallBack picks its branch from the
 * Constants.Calls key: the like and dislike keys replace the screen with UserMatchFragment_, and
 * the profile key fills in and reveals the details panel. The swaps between the card and the
 * details panel run after a delay through a shared Handler, so that a pending swap can be dropped
 * when the view is destroyed.
 */
package com.telbedor.fragments;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telbedor.R;
import com.telbedor.adapters.CustomMatchedLikePagerAdapter;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.constants.JsonUtils;
import com.telbedor.models.request.GetMatchedUserProfile;
import com.telbedor.models.request.UserLikeDislikeRequest;
import com.telbedor.models.response.MatchedLikeUserProfile;
import com.telbedor.models.response.MatchedUser.UserProfileData;
import com.telbedor.models.response.QuestionsData;
import com.telbedor.services.UserService;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

@EFragment(R.layout.user_like_match_layout)
public class UserLikeMatchFragment extends Fragment
{
    /**
     * Set by the subclass in init_, before super.onCreate, so it is ready before any view callback
     * uses isConnected or changeScreen.
     */
    @App
    public DateNight dateNightApp;

    @ViewById(R.id.user_details_layout)
    LinearLayout userDetailsLayout;
    @ViewById(R.id.user_like_parent_layout)
    RelativeLayout userLikeParentLayout;
    @ViewById(R.id.like_dislike_layout)
    LinearLayout like_dislike_layout;
    @ViewById(R.id.match_imageview)
    ImageView match_imageview;

    @ViewById(R.id.like_display)
    ImageView likeDisplay;

    @ViewById(R.id.name_textview)
    TextView name_textview;

    @ViewById(R.id.datetype_textview)
    TextView likeDatetypeTextview;

    @ViewById(R.id.star_textview)
    TextView star_textview;

    @ViewById(R.id.user_profile)
    ImageView user_profile;

    @ViewById(R.id.username)
    TextView username;
    @ViewById(R.id.date_type_textview)
    TextView date_type_textview;

    @ViewById(R.id.questions_pager)
    ViewPager questions_pager;
    @ViewById(R.id.pagerLayout)
    LinearLayout pagerLayout;
    @ViewById(R.id.about_layout)
    LinearLayout about_layout;
    @ViewById(R.id.about_textview)
    TextView about_textview;

    @ViewById(R.id.indicator)
    CircleIndicator indicator;

    @ViewById(R.id.like_imageview)
    ImageView likeImageview;

    @ViewById(R.id.dislike_imageview)
    ImageView dislikeImageview;

    /**
     * Parsed in init from the stored like JSON; onClick reads the matched user id from it, so it
     * must be set before any tap is handled.
     */
    MatchedLikeUserProfile userProfile;

    /**
     * Posts the delayed panel swaps, so onDestroyView can cancel any that are still due.
     */
    Handler handler = new Handler();

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // A null token removes every pending runnable; without this, a queued swap would run after
        // the subclass has nulled the layout fields and would throw.
        handler.removeCallbacksAndMessages(null);
    }

    @AfterViews
    void init()
    {
        DateNight.hideSoftKeyboard(getActivity());
        String message = CommonUtility.getLikeProfile(getActivity());
        // This reads only local storage; no network call is needed to show the card.
        userProfile = (MatchedLikeUserProfile) JsonUtils.toObject(message, MatchedLikeUserProfile.class);
        // Drawable.setAlpha takes 0 to 255; this mutates the background drawable of the layout in
        // place.
        userLikeParentLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
        // Only the first space-separated word is shown; "Ana Maria Ruiz" becomes "Ana", and a name
        // with no space is shown whole.
        name_textview.setText(userProfile.getUsername().split(" ")[0]);
        star_textview.setText(userProfile.getRating());
        likeDatetypeTextview.setText(userProfile.getDateType());
        // Besides null and empty, the literal text "null" also counts as no URL and falls back to
        // the avatar; Glide skips both the disk and memory caches, so the image is fetched again
        // each time.
        if ((userProfile.getProfileImageUrl() != null) && !userProfile.getProfileImageUrl().isEmpty() && !userProfile.getProfileImageUrl().equals("null"))
            Glide.with(getContext()).load(userProfile.getProfileImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(match_imageview);
        else match_imageview.setImageDrawable(getContext().getResources().getDrawable(R.drawable.avatar));
        Animation zoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in);
        Animation zoomOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_out);
        CommonUtility.animateIconContinously(likeDisplay, zoomInAnimation, zoomOutAnimation);
    }

    /**
     * Both buttons switch together; onClick disables them before sending so a second tap cannot
     * send a second request while the first is in flight.
     */
    public void setLikeDislikeLayoutEnabled(boolean bool)
    {
        likeImageview.setEnabled(bool);
        dislikeImageview.setEnabled(bool);
    }

    @Click({R.id.user_like_parent_layout, R.id.like_imageview, R.id.dislike_imageview, R.id.user_details_layout})
    void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.like_imageview:
                setLikeDislikeLayoutEnabled(false);
                // The Calls key travels with the request and comes back to responseCallBack to
                // select the branch there.
                hitLikeOption(userProfile.getMatchedUserId(), Constants.MatchLikeOptions.LIKE_BACK, Constants.Calls.kKeyForLikeBack);
                break;
            case R.id.dislike_imageview:
                setLikeDislikeLayoutEnabled(false);
                hitLikeOption(userProfile.getMatchedUserId(), Constants.MatchLikeOptions.DISLIKE_FROM_NOTIFICATION, Constants.Calls.kKeyForDisLikeBack);
                break;
            case R.id.user_like_parent_layout:
                // The tap fetches the details, and the panel is only revealed once the
                // kKeyForMatchedLikeUserProfile reply reaches responseCallBack.
                showMatchedUserDetails(userProfile.getMatchedUserId());
                break;
            case R.id.user_details_layout:
                hideMatchedUserDetails();
                break;
        }
    }

    public void showMatchedUserDetails(String matchedUserId)
    {
        // When offline this does nothing, and the card stays as it is.
        if (dateNightApp.isConnected())
        {
            GetMatchedUserProfile getMatchedUserProfile = new GetMatchedUserProfile();
            getMatchedUserProfile.setDeviceID(CommonUtility.getDeviceID(getActivity()));
            getMatchedUserProfile.setUserID(matchedUserId);
            List<Header> header = new ArrayList<>();
            // The access token from CommonUtility.getFacebookToken is sent as a header under the
            // Constants.ACCESS_TOKEN name.
            header.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
            new UserService().getMatchedLikedUserDetails(getMatchedUserProfile, header, UserLikeMatchFragment.this);
        }
    }

    public void hideMatchedUserDetails()
    {
        Animation shrinkMiddleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink_to_middle);
        userDetailsLayout.startAnimation(shrinkMiddleAnimation);
        // The 250 ms delay lets the shrink animation play before the panel goes GONE; the swap is
        // posted on handler so onDestroyView can cancel it.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                userDetailsLayout.setVisibility(View.GONE);
                userLikeParentLayout.setVisibility(View.VISIBLE);
            }
        }, 250);
    }

    public void hitLikeOption(String matchedUserId, String likeDislikeValue, Constants.Calls call)
    {
        // calling the action service
        if (dateNightApp.isConnected())
        {
            UserLikeDislikeRequest userLikeDislikeRequest = new UserLikeDislikeRequest();
            userLikeDislikeRequest.setDeviceID(CommonUtility.getDeviceID(getActivity()));
            userLikeDislikeRequest.setUserID(matchedUserId);
            userLikeDislikeRequest.setType(likeDislikeValue);
            List<Header> header = new ArrayList<>();
            header.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
            // Both the call key and this fragment go to the service along with the request.
            new UserService().hitUserLikeDislike(userLikeDislikeRequest, call, header, this, getActivity());
        }
        else
        {
            // Nothing was sent, so the buttons onClick disabled come back.
            setLikeDislikeLayoutEnabled(true);
        }
    }

    public void responseCallBack(Constants.Calls calls, UserProfileData object)
    {
        switch (calls)
        {
            case kKeyForLikeBack:
            case kKeyForDisLikeBack:
                // The like and dislike replies are handled the same way, and neither one reads
                // object.
                UserMatchFragment_ userMatchFragment = new UserMatchFragment_();
                dateNightApp.changeScreen(userMatchFragment, Constants.FragmentAction.REPLACE, R.id.main_activity_container);
                break;
            case kKeyForMatchedLikeUserProfile:
                // The profile branch runs the same steps hideMatchedUserDetails runs, the other
                // way round: shrink the card now and swap the panels after a delay.
                pagerLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
                about_layout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
                Animation shrinkUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink_to_middle);
                userLikeParentLayout.startAnimation(shrinkUpAnimation);
                username.setText(object.getUsername());
                date_type_textview.setText(object.getDateType());
                about_textview.setText(object.getAbout());
                String imageUrl = object.getProfileImageUrl();
                if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals("null"))
                    Glide.with(getActivity()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(user_profile);
                else
                    user_profile.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.avatar));
                List<QuestionsData> questionsDataList = new ArrayList<>();
                // Copies the responses array into a list for the adapter; an empty array gives a
                // pager with no pages.
                for (int i = 0, iLen = object.getResponses().length; i < iLen; i++)
                    questionsDataList.add(object.getResponses()[i]);
                CustomMatchedLikePagerAdapter adapter = new CustomMatchedLikePagerAdapter(getActivity(), questionsDataList, UserLikeMatchFragment.this);
                questions_pager.setAdapter(adapter);
                // The indicator is bound only after the adapter is set, so it can read the page
                // count from it.
                indicator.setViewPager(questions_pager);
                // The 200 ms delay lets the card's shrink animation run before the card is hidden
                // and the details panel is shown at the background alpha.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        userLikeParentLayout.setVisibility(View.GONE);
                        userDetailsLayout.setVisibility(View.VISIBLE);
                        userDetailsLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
                    }
                }, 200);
                break;
        }
    }
}
