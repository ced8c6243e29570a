/*
 * Runs an answerable quiz in a ViewPager, one page per question. Each page shows the question
 * text, ID, total count and four options, and restores a highlight from any answer already stored
 * on the question. Tapping an option writes its text into that question's answer, highlights it
 * through setOptionSelected and, unless this is the last page, moves the fragment's pager to the
 * next question. Answers live on the shared QuestionsData objects, so a page that is destroyed and
 * later rebuilt shows the same choice again.
 */
package com.telbedor.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbedor.R;
import com.telbedor.fragments.QuestionsFragment;
import com.telbedor.models.response.QuestionsData;

import java.util.List;

public class CustomQuestionsPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Public, and read on every getCount call. The user's picks are written into these entries, so
     * any holder of this list sees them.
     */
    public List<QuestionsData> questionsDataList;
    QuestionsFragment questionsFragment;

    public CustomQuestionsPagerAdapter(Context context, List<QuestionsData> questionsDataList, QuestionsFragment questionsFragment) {
        mContext = context;
        this.questionsDataList = questionsDataList;
        this.questionsFragment = questionsFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with attachToRoot false gives the page layout params from the pager without
        // attaching it. The addView near the end attaches it, a step PagerAdapter leaves to the
        // adapter.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.questions_pager_layout, collection, false);
        TextView question_text = layout.findViewById(R.id.question_text);
        TextView question_num = layout.findViewById(R.id.question_num);
        TextView question_count = layout.findViewById(R.id.question_count);
        RelativeLayout layout1 = layout.findViewById(R.id.option_a);
        RelativeLayout layout2 = layout.findViewById(R.id.option_b);
        RelativeLayout layout3 = layout.findViewById(R.id.option_c);
        RelativeLayout layout4 = layout.findViewById(R.id.option_d);
        question_text.setText(questionsDataList.get(position).getQuestion());
        question_num.setText(questionsDataList.get(position).getQuestionID());
        // Shows only the total, for example "/10". The number beside it is the question's ID, not
        // position + 1.
        question_count.setText("/" + questionsDataList.size());
        final TextView option1_textview = layout.findViewById(R.id.option_a_textview);
        final TextView option2_textview = layout.findViewById(R.id.option_b_textview);
        final TextView option3_textview = layout.findViewById(R.id.option_c_textview);
        final TextView option4_textview = layout.findViewById(R.id.option_d_textview);
        option1_textview.setText(questionsDataList.get(position).getOptions().getOption1());
        option2_textview.setText(questionsDataList.get(position).getOptions().getOption2());
        option3_textview.setText(questionsDataList.get(position).getOptions().getOption3());
        option4_textview.setText(questionsDataList.get(position).getOptions().getOption4());
        // With no stored answer, setOptionSelected is not called and the rows keep their
        // layout-defined look.
        if (questionsDataList.get(position).getAnswer() != null) {
            // Compares by exact equality with the option text as the view holds it. The tap
            // handlers below store that same getText string, so a choice made on this page matches
            // again when the page is rebuilt. With duplicate option texts, the first in A to D
            // order is highlighted.
            if (questionsDataList.get(position).getAnswer().equals(option1_textview.getText().toString())) {
                setOptionSelected(layout, 1);
            } else if (questionsDataList.get(position).getAnswer().equals(option2_textview.getText().toString())) {
                setOptionSelected(layout, 2);
            } else if (questionsDataList.get(position).getAnswer().equals(option3_textview.getText().toString())) {
                setOptionSelected(layout, 3);
            } else if (questionsDataList.get(position).getAnswer().equals(option4_textview.getText().toString())) {
                setOptionSelected(layout, 4);
            }
        }
        // A final alias so the anonymous listeners below can refer to this page's view.
        final ViewGroup finalLayout = layout;
        // Each listener captures this page's position and view. A tap saves the answer into the
        // entry this page was built for, highlights the row on this same page, then advances.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questionsDataList.get(position).setAnswer(option1_textview.getText().toString());
                setOptionSelected(finalLayout, 1);
                showNextQuestion(position);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questionsDataList.get(position).setAnswer(option2_textview.getText().toString());
                setOptionSelected(finalLayout, 2);
                showNextQuestion(position);
            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questionsDataList.get(position).setAnswer(option3_textview.getText().toString());
                setOptionSelected(finalLayout, 3);
                showNextQuestion(position);
            }
        });
        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questionsDataList.get(position).setAnswer(option4_textview.getText().toString());
                setOptionSelected(finalLayout, 4);
                showNextQuestion(position);
            }
        });

        collection.addView(layout);
        return layout;
    }

    /**
     * Advances only when a later page exists. With 10 questions, a tap on position 3 moves to item
     * 4, but on position 9 the test 9 < 9 fails and the pager stays put. The pager moved is the
     * one questionsFragment returns.
     */
    void showNextQuestion(int position) {
        if (position < getCount() - 1) {
            questionsFragment.getQuestionsPager().setCurrentItem(position + 1);
        }
    }

    @Override
    public int getCount() {
        return questionsDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on instantiateItem returning its View as the key, which isViewFromObject
        // also compares by identity.
        container.removeView((View) object);
    }

    /**
     * Options 1 to 4 map to rows A to D. The chosen row gets the selected colour and a visible
     * marker, and the other three get the unselected colour with GONE markers. Every branch sets
     * all eight views, so changing the answer on the same page leaves no stale highlight. Any
     * other value leaves the page untouched.
     */
    void setOptionSelected(ViewGroup layout, int option_value) {
        ImageView option_a_imageview = layout.findViewById(R.id.option_a_imageview);
        ImageView option_b_imageview = layout.findViewById(R.id.option_b_imageview);
        ImageView option_c_imageview = layout.findViewById(R.id.option_c_imageview);
        ImageView option_d_imageview = layout.findViewById(R.id.option_d_imageview);
        RelativeLayout option_a_layout = layout.findViewById(R.id.option_a);
        RelativeLayout option_b_layout = layout.findViewById(R.id.option_b);
        RelativeLayout option_c_layout = layout.findViewById(R.id.option_c);
        RelativeLayout option_d_layout = layout.findViewById(R.id.option_d);

        if (option_value == 1) {
            option_a_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_seleceted_color));
            option_b_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_c_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_d_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));

            option_a_imageview.setVisibility(View.VISIBLE);
            option_b_imageview.setVisibility(View.GONE);
            option_c_imageview.setVisibility(View.GONE);
            option_d_imageview.setVisibility(View.GONE);
        } else if (option_value == 2) {
            option_a_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_b_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_seleceted_color));
            option_c_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_d_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));

            option_a_imageview.setVisibility(View.GONE);
            option_b_imageview.setVisibility(View.VISIBLE);
            option_c_imageview.setVisibility(View.GONE);
            option_d_imageview.setVisibility(View.GONE);
        } else if (option_value == 3) {
            option_a_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_b_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_c_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_seleceted_color));
            option_d_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));

            option_a_imageview.setVisibility(View.GONE);
            option_b_imageview.setVisibility(View.GONE);
            option_c_imageview.setVisibility(View.VISIBLE);
            option_d_imageview.setVisibility(View.GONE);
        } else if (option_value == 4) {
            option_a_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_b_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_c_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_unseleceted_color));
            option_d_layout.setBackgroundColor(mContext.getResources().getColor(R.color.option_seleceted_color));

            option_a_imageview.setVisibility(View.GONE);
            option_b_imageview.setVisibility(View.GONE);
            option_c_imageview.setVisibility(View.GONE);
            option_d_imageview.setVisibility(View.VISIBLE);
        }
    }
}
