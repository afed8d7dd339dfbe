// Stand-in for the support library's ViewPager (served only as an AAR): a horizontal row that builds every
// page of its adapter at once; no swiping is drawn.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewPager extends LinearLayout {
    private PagerAdapter adapter;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = getChildCount() - 1; i >= 0; i--) this.adapter.destroyItem(this, i, getChildAt(i));
        }
        this.adapter = adapter;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) adapter.instantiateItem(this, i);
        }
    }

    public void setPageMargin(int margin) {
        setDividerPadding(margin);
    }

    public void setOffscreenPageLimit(int limit) {
    }
}
