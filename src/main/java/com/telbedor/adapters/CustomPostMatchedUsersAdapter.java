/*
 * Shows matched users in a RecyclerView, each with a date type, rating, profile picture and
 * unread-message marker. The selected user is held by the fragment, not the adapter. Tapping a
 * picture stores the position through setCurrentChatUserPosition and asks the fragment to show
 * date locations for that user's matched ID. All rows are then rebound so the selected row's date
 * type is drawn in the selected colour.
 */
package com.telbedor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbedor.R;
import com.telbedor.constants.CommonUtility;
import com.telbedor.fragments.PostMatchUsersFragment;
import com.telbedor.models.response.postMatchedUsers.PostMatchedUserData;

public class CustomPostMatchedUsersAdapter extends RecyclerView.Adapter<CustomPostMatchedUsersAdapter.MyViewHolder> {

    PostMatchedUserData[] usersData;
    Context mContext;
    PostMatchUsersFragment fragment;

    public CustomPostMatchedUsersAdapter(Context mContext, PostMatchedUserData[] usersData, PostMatchUsersFragment fragment) {
        this.mContext = mContext;
        this.usersData = usersData;
        this.fragment = fragment;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView dateType, star;
        public ImageView profile, msgUnRead;

        public MyViewHolder(View view) {
            super(view);
            dateType = view.findViewById(R.id.date_type_textview);
            star = view.findViewById(R.id.star_textview);
            profile = view.findViewById(R.id.user_image_view);
            msgUnRead = view.findViewById(R.id.msg_unread_icon);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_matched_users_items_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both branches set visibility because holders are recycled. Without this, a holder last
        // used for a row with unread messages would keep showing its marker.
        if (usersData[position].getMessageCounter() > 0) {
            holder.msgUnRead.setVisibility(View.VISIBLE);
        } else {
            holder.msgUnRead.setVisibility(View.GONE);
        }
        holder.dateType.setText(usersData[position].getDateType());
        holder.star.setText(usersData[position].getRating());
        String imageUrl = usersData[position].getProfileImageUrl();
        CommonUtility.displayImage(mContext, imageUrl, holder.profile);
        holder.profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setCurrentChatUserPosition(position);
                fragment.showDateLocations(usersData[position].getMatchedUserId());
                // Rebinding every row makes each one compare itself against the fragment's stored
                // position again, so the old selection turns white and the new one takes the
                // selected colour.
                notifyDataSetChanged();
            }
        });

        // As with the marker above, the colour is set in both cases so a recycled holder does not
        // carry over another row's highlight.
        if (fragment.getCurrentChatUserPosition() == position) {
            holder.dateType.setTextColor(mContext.getResources().getColor(R.color.option_seleceted_color));
        } else {
            holder.dateType.setTextColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return usersData.length;
    }
}
