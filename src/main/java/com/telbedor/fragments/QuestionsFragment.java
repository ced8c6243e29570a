/*
 * Shows the signed-in user's name and photo, loads a list of questions from the server and lets
 * the user page through them, then sends the answers along with an about text and a chosen date
 * type. init runs once the views are bound: it fills the user header, starts loadQuestions, sets
 * background alpha and fills the date-type spinner. UserService reports the questions through
 * responseCallBack(List, String, String), which installs the pager adapter and restores the about
 * text and spinner choice. submitData reads each answer back from that adapter and posts them.
 * responseCallBack(Calls) then records that answers were given and replaces the screen with the
 * match fragment.
 */
package com.telbedor.fragments;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbedor.MainActivity;
import com.telbedor.R;
import com.telbedor.adapters.CustomQuestionsPagerAdapter;
import com.telbedor.application.DateNight;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.models.request.UserDetails;
import com.telbedor.models.request.answers.AnswersData;
import com.telbedor.models.request.answers.QuestionAnswers;
import com.telbedor.models.response.QuestionsData;
import com.telbedor.services.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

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

/**
 * This fragment has the functionality to display the questions to the user
 */
@EFragment(R.layout.questions_layout)
public class QuestionsFragment extends Fragment
{

    /**
     * Views bound by id from questions_layout; they are set only after the view exists and are
     * null before that.
     */
    @ViewById(R.id.about_edittext)
    EditText aboutEdittext;
    @ViewById(R.id.indicator)
    CircleIndicator indicator;
    @ViewById(R.id.questions_pager)
    ViewPager questionsPager;
    @ViewById(R.id.spinner)
    Spinner spinner;
    @ViewById(R.id.user_profile)
    CircleImageView userProfileImageView;
    @ViewById(R.id.username)
    TextView userNameTextView;
    @ViewById(R.id.spinnerLayout)
    FrameLayout spinnerLayout;
    @ViewById(R.id.pagerLayout)
    LinearLayout pagerLayout;

    /**
     * Application object used here for progress dialogs, the connectivity check and screen
     * changes.
     */
    @App
    public DateNight DateNightApp;

    /**
     * Stays null until the questions response arrives, which is why submitData checks it before
     * reading answers.
     */
    CustomQuestionsPagerAdapter pagerAdapter;

    /**
     * It call's after the view is initialize.
     */
    @AfterViews
    void init()
    {
        ((MainActivity) getActivity()).showHeaderButtons(QuestionsFragment.this);
        // Logs the FCM device token for debugging only; nothing else in this fragment uses it.
        Log.d("fcmToken : ", CommonUtility.getFCMDevicetoken(getActivity()));

        UserDetails userDetails = CommonUtility.getCurrentUserDetails(getContext());
        // With no stored user details the name and photo keep whatever the layout shows.
        if (userDetails != null)
        {
            userNameTextView.setText(userDetails.getUsername());
            userNameTextView.setTypeface(null, Typeface.BOLD);
            CommonUtility.displayImage(getActivity(), userDetails.getProfile(), userProfileImageView);
        }

        // The request goes out before the spinner is filled below; setSpinnerSelecteddateType
        // indexes into the spinner's list, so the adapter has to be in place by the time the
        // response is handled.
        loadQuestions();

        pagerLayout.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);
        aboutEdittext.getBackground().setAlpha(Constants.ALPHA_VALU_FOR_BG);

        // Move the cursor to the end of the text
        int pos = aboutEdittext.length();
        Selection.setSelection(aboutEdittext.getText(), pos);

        addSpineerData();
    }

    /**
     * Sends the question request with the Facebook token as the access-token header and passes
     * this fragment, so the service can call responseCallBack with the result.
     */
    void loadQuestions()
    {
        UserService userService = new UserService();
        DateNightApp.showProgress(getActivity(), Constants.kMsgWhileLoading);
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
        userService.getQuestions(headers, QuestionsFragment.this, getActivity());
    }

    /**
     * Each response builds a new adapter over the returned list, and the indicator is attached
     * only after the pager has that adapter. An about value of null, empty or the NOT_DEFINED
     * marker shows as an empty box; null is tested first so equals is never called on null.
     */
    public void responseCallBack(List<QuestionsData> questionsDatas, String about, String dateType)
    {
        pagerAdapter = new CustomQuestionsPagerAdapter(getActivity(), questionsDatas, QuestionsFragment.this);
        questionsPager.setAdapter(pagerAdapter);
        indicator.setViewPager(questionsPager);
        if (about == null || about.equals(Constants.NOT_DEFINED) || about.isEmpty())
        {
            about = "";
        }
        aboutEdittext.setText(about);
        setSpinnerSelecteddateType(dateType);
    }

    /**
     * The list order fixes the positions: 0 is the "select" placeholder and 1 to 4 are coffee,
     * dinner, movie and event. setSpinnerSelecteddateType and submitData both rely on these
     * positions.
     */
    void addSpineerData()
    {
        List<String> categories = new ArrayList<String>();
        categories.add(Constants.DateTtype.SELECT_DATE_TYPE);
        categories.add(Constants.DateTtype.COFFEE);
        categories.add(Constants.DateTtype.DINNER);
        categories.add(Constants.DateTtype.MOVIE);
        categories.add(Constants.DateTtype.EVENT);

        // Creating adapter for spinner
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_layout, categories);

        // Drop down layout style
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinnerAdapter);
    }

    /**
     * Maps a stored date type to its spinner position. For example, the DINNER constant selects
     * position 2, while null or any unknown string falls back to 0, the placeholder.
     */
    void setSpinnerSelecteddateType(String dateType)
    {
        if (dateType != null)
        {
            if (dateType.equals(Constants.DateTtype.COFFEE))
            {
                spinner.setSelection(1);
            }
            else if (dateType.equals(Constants.DateTtype.DINNER))
            {
                spinner.setSelection(2);
            }
            else if (dateType.equals(Constants.DateTtype.MOVIE))
            {
                spinner.setSelection(3);
            }
            else if (dateType.equals(Constants.DateTtype.EVENT))
            {
                spinner.setSelection(4);
            }
            else
            {
                spinner.setSelection(0);
            }
        }
        else
        {
            spinner.setSelection(0);
        }

    }

    public ViewPager getQuestionsPager()
    {
        return questionsPager;
    }

    /**
     * Hides the keyboard and does nothing more when there is no connection. Checks run in order
     * (date type, loaded questions, each answer), and the first failure shows a dialog and returns
     * without sending anything.
     */
    @Click(R.id.submit_data_button)
    void submitData()
    {
        DateNight.hideSoftKeyboard(getActivity());

        if (DateNightApp.isConnected())
        {
            QuestionAnswers answers = new QuestionAnswers();
            answers.setDeviceID(CommonUtility.getDeviceID(getActivity()));
            answers.setAbout(aboutEdittext.getText().toString());

            String selectedDateType = "";
            // Position 0 is the placeholder, so selectedDateType stays empty and the check below
            // stops the submit.
            if (spinner.getSelectedItemPosition() != 0)
            {
                selectedDateType = spinner.getSelectedItem().toString();
            }

            if (selectedDateType == null || selectedDateType.isEmpty())
            {
                // The dialog is shown only while the fragment is attached, so there is an activity
                // to host it.
                if (getActivity() != null && QuestionsFragment.this.isAdded())
                {
                            CommonUtility.showAppDialog(Constants.kMsgForChooseDateType, getActivity());
                }

                return;
            }
            answers.setDateType(selectedDateType);

            // Questions that never loaded cannot have been answered.
            if (pagerAdapter == null)
            {
                CommonUtility.showAppDialog(Constants.kMsgForChooseAnswers, getActivity());
                return;
            }

            // Builds one AnswersData per question, in pager order. If there are three questions
            // and the second has no answer, the loop returns at i = 1 and none are sent.
            int questionSize = pagerAdapter.questionsDataList.size();
            AnswersData answersDatas[] = new AnswersData[questionSize];

            for (int i = 0; i < questionSize; i++)
            {
                AnswersData answersData = new AnswersData();
                String answer = pagerAdapter.questionsDataList.get(i).getAnswer();
                if (answer == null || answer.isEmpty())
                {
                    if (getActivity() != null && QuestionsFragment.this.isAdded())
                    {
                                CommonUtility.showAppDialog(Constants.kMsgForChooseAnswers, getActivity());
                    }

                    return;
                }
                answersData.setAnswer(answer);
                answersData.setQuestionID(pagerAdapter.questionsDataList.get(i).getQuestionID());

                answersDatas[i] = answersData;
            }

            answers.setData(answersDatas);

            UserService userService = new UserService();
            // The fragment is passed as the target so the service can report success through
            // responseCallBack(Calls).
            DateNightApp.showProgress(getActivity(), Constants.kMsgWhikeSavingData);
            List<Header> headers = new ArrayList<Header>();
            headers.add(new BasicHeader(Constants.ACCESS_TOKEN, CommonUtility.getFacebookToken(getActivity())));
            userService.setAnswers(headers, answers, QuestionsFragment.this, getActivity());

        }

    }

    /**
     * Only the set-answers result is handled; other call types are ignored. isAdded is checked
     * first, so getActivity is non-null when isFinishing is called. Only then is the "answers
     * given" flag stored and the screen replaced.
     */
    public void responseCallBack(Constants.Calls calll)
    {
        switch (calll)
        {
            case kKeyForsetAnswers:

                if (QuestionsFragment.this.isAdded() && !(getActivity().isFinishing()))
                {
                    CommonUtility.setAlreadyGivenAnaswers(true, getActivity());
                    UserMatchFragment_ fragment = new UserMatchFragment_();
                    DateNightApp.changeScreen(fragment, Constants.FragmentAction.REPLACE,
                            R.id.main_activity_container);
                }

                break;
        }
    }
}
