/*
 * Shows the user's saved match settings (city, maximum distance in miles, age range, gender choice
 * and visibility), lets the user edit them, and saves them to the server or logs out. init reads
 * the locally saved SettingData, fills the widgets, then attaches listeners that keep maxDistance
 * and the age-range text current. ClickActions builds either a logout request or a SettingsData
 * from the widget state and calls UserService with this fragment as the callback target.
 * responseCallBack then stores the settings locally and opens the questions screen, or signs out
 * of Facebook and returns to the login activity. The age range is kept only as "min-max" text in
 * ageRangeValueTextview, which the save step parses.
 */
package com.telbedor.fragments;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.telbedor.LoginActivity_;
import com.telbedor.MainActivity;
import com.telbedor.R;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.constants.DistanceUtility;
import com.telbedor.models.request.AgeRange;
import com.telbedor.models.request.LogoutRequest;
import com.telbedor.models.request.SettingData;
import com.telbedor.models.request.SettingsData;
import com.telbedor.models.request.userLocation.Locations;
import com.telbedor.services.UserService;

import io.apptik.widget.MultiSlider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * This fragment has the functionality to display the user settings details
 */
@EFragment(R.layout.settings_layout)
public class SettingsFragment extends Fragment
{
    @ViewById(R.id.show_me_layout)
    RelativeLayout showMeLayout;
    @ViewById(R.id.loc_dis_layout)
    LinearLayout locDisLayout;
    @ViewById(R.id.age_range_layout)
    RelativeLayout ageRangeLayout;
    @ViewById(R.id.show_me_on_toga_layout)
    RelativeLayout showMeOnTogaLayout;
    @ViewById(R.id.logout_option)
    TextView logoutOption;
    @ViewById(R.id.range_slider)
    MultiSlider multiSlider;
    @ViewById(R.id.distance_seekbar)
    SeekBar distanceSeekbar;
    @ViewById(R.id.location_value_textview)
    TextView locationValueTextview;
    @ViewById(R.id.distance_value_textview)
    TextView distanceValueTextview;
    @ViewById(R.id.age_range_value_textview)
    TextView ageRangeValueTextview;
    @ViewById(R.id.women_switch_option)
    Switch womenSwitchOption;
    @ViewById(R.id.men_switch_option)
    Switch menSwitchOption;
    @ViewById(R.id.show_me_switch)
    Switch showMeOnTogaSwitchOption;
    @ViewById(R.id.settings_parent_layout)
    LinearLayout settingsParentLayout;

    /**
     * Distance in miles. It starts as the converted saved value and is replaced by the seekbar's
     * integer progress once the user drags it; it is converted back to kilometers on save.
     */
    double maxDistance;
    /**
     * Holds the last request sent by save, so the save-settings callback can copy it into local
     * storage. It is null until a save has been started.
     */
    SettingsData settingsData;
    @App
    public DateNight dateNightApp;

    @AfterViews
    void init()
    {
        ((MainActivity) getActivity()).showHeaderButtons(this);
        showMeLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_OPTION_BG);
        locDisLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_OPTION_BG);
        ageRangeLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_OPTION_BG);
        showMeOnTogaLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_OPTION_BG);
        logoutOption.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_OPTION_BG);

        SettingData savedSettings = CommonUtility.getSavedSettingsData(getActivity());

        Locations locations = CommonUtility.getUpdatedUserLocation(getActivity());
        if (locations != null)
        {
            locationValueTextview.setText(getLocation(locations.getLat(), locations.getLng()));
        }

        // Saved settings store the distance in kilometers, while this screen works in miles.
        maxDistance = DistanceUtility.convertKilometersToMiles
                (savedSettings.getMaxDistance());

        // Rounds for display only; for example, 40.4 miles shows as "40 miles".
        String distanceValue = (int) Math.round(maxDistance) + " miles";
        distanceValueTextview.setText(distanceValue);

        // The seekbar listener is attached further down, so this call does not fire it, and
        // maxDistance keeps the unrounded value until the user moves the bar.
        distanceSeekbar.setProgress((int) Math.round(maxDistance));

        ageRangeValueTextview.setText(savedSettings.getAgeRange().getMin() + "-"
                + savedSettings.getAgeRange().getMax());

        setShowMeGenderValue(savedSettings.getGenderChoice());

        showMeOnTogaSwitchOption.setChecked(savedSettings.isShowMe());

        // Single-element arrays let the anonymous listener below write these values.
        final int[] initMinValue = new int[]{18};
        final int[] initMaxValue = new int[]{28};

        // The slider covers ages 18 to 100. Thumb values are set before the listener is attached,
        // so the text set above is not overwritten here.
        multiSlider.setMin(18);
        multiSlider.setMax(100);

        MultiSlider.Thumb firstThumb = multiSlider.getThumb(0);
        MultiSlider.Thumb secondThumb = multiSlider.getThumb(1);

        firstThumb.setValue(savedSettings.getAgeRange().getMin());
        secondThumb.setValue(savedSettings.getAgeRange().getMax());

        firstThumb.setThumb(ContextCompat.getDrawable(getActivity(), R.drawable.seekbar_thumb));
        secondThumb.setThumb(ContextCompat.getDrawable(getActivity(), R.drawable.seekbar_thumb));

        multiSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener()
        {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value)
            {
                // Both thumbs are read whichever one moved. The text is written in the "min-max"
                // form that ClickActions splits on "-"; for example, 25 and 40 give "25-40".
                int min = multiSlider.getThumb(0).getValue();
                int max = multiSlider.getThumb(1).getValue();

                initMinValue[0] = min;
                initMaxValue[0] = max;
                ageRangeValueTextview.setText(initMinValue[0] + "-" + initMaxValue[0]);
            }
        });

        distanceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The progress is taken as whole miles, so any fractional value loaded from saved
                // settings is replaced once the user moves the bar.
                maxDistance = progress;
                String distanceString = progress + " miles";
                distanceValueTextview.setText(distanceString);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        showMeGenderOptions();

    }

    /**
     * Returns the locality of the first geocoder match for the coordinates. An IOException or no
     * match gives an empty string.
     */
    String getLocation(double lat, double lng)
    {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try
        {
            addresses = geocoder.getFromLocation(lat, lng, 1);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0)
        {
            String city = addresses.get(0).getLocality();

            return city;
        }
        return "";
    }

    /**
     * Mirrors the stored choice onto the two switches; a value matching none of the three
     * constants leaves the switches unchanged.
     */
    void setShowMeGenderValue(double genderChoice)
    {
        if (genderChoice == Constants.GenderChoice.MEN)
        {
            menSwitchOption.setChecked(true);
            womenSwitchOption.setChecked(false);
        }
        else if (genderChoice == Constants.GenderChoice.WOMEN)
        {
            menSwitchOption.setChecked(false);
            womenSwitchOption.setChecked(true);
        }
        else if (genderChoice == Constants.GenderChoice.MEN_AND_WOMEN)
        {
            menSwitchOption.setChecked(true);
            womenSwitchOption.setChecked(true);
        }

    }

    /**
     * Keeps at least one of the gender switches checked.
     */
    void showMeGenderOptions()
    {
        menSwitchOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Turning off one switch while the other is already off turns the other back on,
                // so at least one stays checked. For example, if men is off and the user turns
                // women off, men is switched back on.
                if (!isChecked)
                {
                    if (!womenSwitchOption.isChecked())
                    {
                        womenSwitchOption.setChecked(true);
                    }
                }
            }
        });

        womenSwitchOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (!isChecked)
                {
                    if (!menSwitchOption.isChecked())
                    {
                        menSwitchOption.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * Both buttons share the Facebook-token access header built here.
     */
    @Click({R.id.logout_option, R.id.save_settings})
    void ClickActions(View view)
    {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));

        switch (view.getId())
        {
            case R.id.logout_option:

                LogoutRequest logoutRequest = new LogoutRequest();
                logoutRequest.setDeviceID(CommonUtility.getDeviceID(getActivity()));
                dateNightApp.showProgress(getActivity(), Constants.kMsgWhikeLogout);
                new UserService().logout(logoutRequest, headers, this);
                break;

            case R.id.save_settings:

                settingsData = new SettingsData();
                settingsData.setDeviceID(CommonUtility.getDeviceID(getActivity()));

                // Men only (and the "neither" state, which the switch listeners prevent) fall
                // through to MEN. Both checked gives MEN_AND_WOMEN, and women only gives WOMEN.
                double genderChoice = Constants.GenderChoice.MEN;
                if (menSwitchOption.isChecked() && womenSwitchOption.isChecked())
                {
                    genderChoice = Constants.GenderChoice.MEN_AND_WOMEN;
                }
                else if (!menSwitchOption.isChecked() && womenSwitchOption.isChecked())
                {
                    genderChoice = Constants.GenderChoice.WOMEN;
                }

                settingsData.setGenderChoice(genderChoice);
                settingsData.setMaxDistance(DistanceUtility.convertMilesToKilometers(maxDistance));
                settingsData.setShowMe(showMeOnTogaSwitchOption.isChecked());

                String ageRangeValue = ageRangeValueTextview.getText().toString();
                // Recovers the ages from the display text; for example, "25-40" splits into "25"
                // and "40", giving min 25 and max 40.
                String[] values = ageRangeValue.split("-");

                AgeRange ageRange = new AgeRange();
                ageRange.setMin(Integer.parseInt(values[0]));
                ageRange.setMax(Integer.parseInt(values[1]));

                settingsData.setAgeRange(ageRange);

                dateNightApp.showProgress(getActivity(), Constants.kMsgWhileUpdatingSettings);

                // settingsData is assigned before this call, so the save-settings callback can
                // read it.
                new UserService().saveSettings(settingsData, headers, this, getActivity());

                break;
        }
    }

    public void responseCallBack(Constants.Calls callType)
    {
        // On save, the screen moves to a new questions fragment and the values just sent are
        // copied into a SettingData and stored locally; init reads them back from there next time.
        // On logout, the Facebook session is closed, the login activity is started and this
        // activity is finished.
        switch (callType)
        {
            case kKeyForSaveSettings:
                QuestionsFragment_ detailsFragment = new QuestionsFragment_();
                dateNightApp.changeScreen(detailsFragment, Constants.FragmentAction.REPLACE, R.id.main_activity_container);

                SettingData settingData = new SettingData();
                settingData.setGenderChoice(settingsData.getGenderChoice());
                settingData.setAgeRange(settingsData.getAgeRange());
                settingData.setMaxDistance(settingsData.getMaxDistance());
                settingData.setShowMe(settingsData.isShowMe());

                CommonUtility.setSettingsData(settingData, getActivity());

                break;

            case kKeyForLogout:

                LoginManager.getInstance().logOut();

                Intent intent = new Intent(getContext(), LoginActivity_.class);
                getActivity().startActivity(intent);
                getActivity().finish();

                break;
        }
    }


}
