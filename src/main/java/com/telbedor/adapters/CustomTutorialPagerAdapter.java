/*
 * Provides five fixed tutorial pages, each showing an image looked up by resource name from the
 * page position.
 */
package com.telbedor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telbedor.R;

public class CustomTutorialPagerAdapter extends PagerAdapter {

    private Context mContext;

    public CustomTutorialPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tutorial_pager_layout, collection, false);

        ImageView tutorial_imageview = layout.findViewById(R.id.tutorial_imageview);
        // Positions start at 0 while image names start at 1, so position 0 loads
        // "mipmap/tutorial_1" and position 4 loads "mipmap/tutorial_5".
        int i = position + 1;

        // Tutorial images are named tutorial_1 .. tutorial_5
        String uri = "mipmap/tutorial_" + i;
        // The resource is resolved by name at run time. A name with no matching resource yields 0,
        // which getDrawable rejects with Resources.NotFoundException, so getCount must not exceed
        // the number of images.
        int imageResource = mContext.getResources().getIdentifier(uri, null, mContext.getPackageName());

        Drawable res = mContext.getResources().getDrawable(imageResource);
        tutorial_imageview.setImageDrawable(res);

        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
