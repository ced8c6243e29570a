package com.telbedor.adapters;

import android.content.Context;

import com.telbedor.fragments.UserLikeMatchFragment;
import com.telbedor.models.response.QuestionsData;

import java.util.List;

/**
 * The liker's answered questions: the same read-only pages as CustomMatchedQuestionsPagerAdapter,
 * whose fragment field is never read, so none is handed on.
 */
public class CustomMatchedLikePagerAdapter extends CustomMatchedQuestionsPagerAdapter {

    public CustomMatchedLikePagerAdapter(Context context, List<QuestionsData> questionsDataList, UserLikeMatchFragment userLikeMatchFragment) {
        super(context, questionsDataList, null);
    }
}
