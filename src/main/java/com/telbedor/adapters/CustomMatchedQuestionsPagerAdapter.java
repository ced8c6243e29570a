/*
 * Shows a read-only, swipeable series of quiz questions, one page per entry of the question list.
 * Each page shows the question's text, its ID, the total count and four option texts. When the
 * entry already carries an answer, instantiateItem passes the matching option number to
 * setOptionSelected, which paints that row and shows its marker. No click handlers are attached,
 * so the answers in the list are displayed here but not changed. The pager builds pages through
 * instantiateItem and releases them through destroyItem, and the page view itself is the key that
 * isViewFromObject compares.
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
import com.telbedor.fragments.UserMatchFragment;
import com.telbedor.models.response.QuestionsData;

import java.util.List;

public class CustomMatchedQuestionsPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Public, and read on every getCount call, so the page count follows this list. Replacing or
     * resizing it requires telling the pager through notifyDataSetChanged, as PagerAdapter
     * requires.
     */
    public List<QuestionsData> questionsDataList;
    UserMatchFragment userMatchFragment;

    public CustomMatchedQuestionsPagerAdapter(Context context, List<QuestionsData> questionsDataList, UserMatchFragment userMatchFragment) {
        mContext = context;
        this.questionsDataList = questionsDataList;
        this.userMatchFragment = userMatchFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with attachToRoot false gives the page layout params from the pager without
        // adding it yet. The explicit addView below attaches it, a step PagerAdapter leaves to the
        // adapter.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.matched_users_questions_pager_items_layout, collection, false);
        TextView question_text = layout.findViewById(R.id.question_text);
        TextView question_num = layout.findViewById(R.id.question_num);
        TextView question_count = layout.findViewById(R.id.question_count);
        question_text.setText(questionsDataList.get(position).getQuestion());
        question_num.setText(questionsDataList.get(position).getQuestionID());
        // Shows only the total, for example "/10" for ten entries. The number beside it comes from
        // the question's own ID, not from position.
        question_count.setText("/" + questionsDataList.size());

        final TextView option1_textview = layout.findViewById(R.id.option_a_textview);
        final TextView option2_textview = layout.findViewById(R.id.option_b_textview);
        final TextView option3_textview = layout.findViewById(R.id.option_c_textview);
        final TextView option4_textview = layout.findViewById(R.id.option_d_textview);
        option1_textview.setText(questionsDataList.get(position).getOptions().getOption1());
        option2_textview.setText(questionsDataList.get(position).getOptions().getOption2());
        option3_textview.setText(questionsDataList.get(position).getOptions().getOption3());
        option4_textview.setText(questionsDataList.get(position).getOptions().getOption4());
        // With no stored answer, setOptionSelected is not called and every row keeps the look
        // defined in the layout file.
        if (questionsDataList.get(position).getAnswer() != null) {
            // Matching is by exact string equality against the text just placed in each option
            // view. With duplicate option texts the earlier one wins: if options 2 and 3 are both
            // "Yes" and the answer is "Yes", row 2 is highlighted. If nothing matches, no row is
            // highlighted.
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

        collection.addView(layout);
        // Returning the view itself makes it the key object that the pager later hands to
        // isViewFromObject and destroyItem.
        return layout;
    }

    @Override
    public int getCount() {
        return questionsDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view as its own
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on instantiateItem having returned a View as the key.
        container.removeView((View) object);
    }

    /**
     * Values 1 to 4 map to rows A to D. The chosen row gets the selected colour and a visible
     * marker, and the other three get the unselected colour with their markers GONE. Every branch
     * sets all eight views, so no earlier highlight remains on the page, and any other value
     * changes nothing. The views are looked up from the given page on each call, so the method
     * works on whichever page is passed in.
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
