/*
 * Builds one card view per matched user, filling in the name, rating, date type with age, and
 * profile image from the backing list. Each time a card is built, it reports that user's id and
 * position to the owning UserMatchFragment. A tap on the card asks the same fragment to show that
 * user's details. The list is public and read on every call, so edits to it appear once the
 * adapter is asked for views again.
 */
package com.telbedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbedor.R;
import com.telbedor.constants.CommonUtility;
import com.telbedor.fragments.UserMatchFragment;
import com.telbedor.models.response.MatchedUser.MatchedUserData;

import java.util.List;

public class MatchedUsersPagerAdapter extends BaseAdapter {

    private Context mContext;
    public List<MatchedUserData> matchedUserDatas;
    UserMatchFragment fragment;

    public MatchedUsersPagerAdapter(final Context context, final List<MatchedUserData> matchedUserDatas, final UserMatchFragment fragment) {

        this.mContext = context;
        this.matchedUserDatas = matchedUserDatas;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {

        // The count follows the live list size, so an empty list yields no cards.
        return matchedUserDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView,
                            final ViewGroup parent) {
        // The card built most recently becomes the fragment's current user and position, so the
        // fragment's idea of the current card follows the order in which the host requests views.
        fragment.setCurrentVisibleUserId(matchedUserDatas.get(position).getMatchedUserId());
        fragment.setCurrentVisiblePostion(position);
        // A fresh view is inflated on every call and convertView is ignored, so nothing is
        // recycled between positions.
        final ViewGroup itemView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.user_matched_images_layout, parent, false);
        final TextView nameTxt = itemView.findViewById(R.id.name_textview);
        final TextView starTxt = itemView.findViewById(R.id.star_textview);
        final TextView rateTxt = itemView.findViewById(R.id.datetype_textview);
        final ImageView imgview = itemView.findViewById(R.id.match_imageview);
        String imgUrl=matchedUserDatas.get(position).getProfileImageUrl();
        CommonUtility.displayImage(mContext,imgUrl,imgview);
        String username=matchedUserDatas.get(position).getUsername();
        // Only the first space-separated word is shown; for example "First Last" becomes "First".
        nameTxt.setText(username.split(" ")[0]);
        starTxt.setText(matchedUserDatas.get(position).getRating());
        String age = matchedUserDatas.get(position).getAge();
        // Age is appended after a comma only when present: date type "Dinner" with age "27" gives
        // "Dinner, 27", and with a null or empty age just "Dinner".
        rateTxt.setText(matchedUserDatas.get(position).getDateType()+(age == null || age.isEmpty() ? "" : ", " + age));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured from the enclosing getView call, so the tap looks up
                // whatever user sits at that index when the click happens.
                fragment.showMatchedUserDetails(matchedUserDatas.get(position).getMatchedUserId());
            }
        });
        return itemView;
    }
}
