/*
 * Lists nearby date locations in a ListView and keeps one of them marked as chosen. Tapping a row
 * records its index in selectedValue, reports it to the fragment, shows the fragment's button and
 * redraws the list so only that row's tick is visible. Tapping a row's location icon opens
 * MapActivity at that place, or shows a settings prompt when the GPS check fails.
 */
package com.telbedor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbedor.GeneralClasses.GPSTracker;
import com.telbedor.MapActivity;
import com.telbedor.R;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.fragments.PostMatchUsersFragment;
import com.telbedor.models.response.nearDateLocs.DateLocationsData;

public class CustomNearDateLocationsAdapter extends BaseAdapter {

    DateLocationsData[] locationsDatas;
    Context mContext;
    /**
     * Index of the chosen row; -1 means none is chosen, so no tick shows until the first tap.
     */
    int selectedValue = -1;
    PostMatchUsersFragment fragment;
    ListView listView;
    GPSTracker gpsTracker;

    public CustomNearDateLocationsAdapter(Context mContext, DateLocationsData[] locationsDatas, PostMatchUsersFragment fragment, ListView listView) {
        this.mContext = mContext;
        this.locationsDatas = locationsDatas;
        this.fragment = fragment;
        this.listView = listView;
        // Created once per adapter with the same context and consulted by every location-icon tap.
        gpsTracker = new GPSTracker(mContext);
    }

    @Override
    public int getCount() {
        return locationsDatas.length;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A fresh row is inflated on every call and convertView is not reused. Each row therefore
        // gets new listeners, and its tick state is set from selectedValue below.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.near_date_locations_items_layout, parent, false);
        TextView location_name_textview = layout.findViewById(R.id.location_name_textview);
        location_name_textview.setText(locationsDatas[position].getName());

        ImageView location_icon = layout.findViewById(R.id.location_icon);
        location_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!gpsTracker.isGPSEnabled()) {
                    CommonUtility.showSettingsAlert(mContext);
                } else {
                    Intent intent = new Intent(mContext, MapActivity.class);
                    // Latitude, longitude and name are sent as extras under Constants keys, so the
                    // receiving screen needs those same keys to read them.
                    intent.putExtra(Constants.kKeyForlatitude, locationsDatas[position].getLocation().getLat());
                    intent.putExtra(Constants.kKeyForlongitude, locationsDatas[position].getLocation().getLng());
                    intent.putExtra(Constants.kKeyForPlaceName, locationsDatas[position].getName());
                    mContext.startActivity(intent);
                }
            }
        });

        final ImageView select_location_icon = layout.findViewById(R.id.select_location_icon);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedValue = position;
                fragment.setCurrentLocationPosition(position);
                select_location_icon.setVisibility(View.VISIBLE);
                fragment.setButtonVisibility(View.VISIBLE);
                // Redraws every row so the check below hides the previous row's tick. For example,
                // with row 0 chosen, tapping row 2 sets selectedValue to 2 and row 0 is redrawn
                // with its tick INVISIBLE.
                notifyDataSetChanged();
            }
        });
        if (selectedValue == position) {
            select_location_icon.setVisibility(View.VISIBLE);
        } else {
            // Using INVISIBLE rather than GONE keeps the tick's space, so row layouts do not shift
            // when the selection moves.
            select_location_icon.setVisibility(View.INVISIBLE);
        }

        return layout;
    }
}
