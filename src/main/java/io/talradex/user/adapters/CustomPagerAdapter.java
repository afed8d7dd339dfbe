package io.talradex.user.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A pager of images loaded from their URLs; pageWidth is the share of the pager one image takes.
 */
public class CustomPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> urls;
    private final float pageWidth;

    public CustomPagerAdapter(Context context, ArrayList<String> urls, float pageWidth) {
        this.context = context;
        this.urls = urls;
        this.pageWidth = pageWidth;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(urls.get(position)).into(image);
        container.addView(image, new ViewGroup.LayoutParams((int) (container.getWidth() * pageWidth), ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
